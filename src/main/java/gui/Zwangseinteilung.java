package gui;

import eldavio.Kurs;
import eldavio.Schueler;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterException;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import programm.Schuelerverwaltung;

/***Hier wird die Zwangseinteilung der Schüler geregelt. Dies wird über eine Tabelle gelöst, bei der man die Namen der Schüler mit ihren Wahlen sowie der Klasse sieht und den Kurs, den der Schüler besuchen soll (die Nummer des Kurses), angeben kann. Die Kurse werden nicht ausgeschrieben, darum muss die Nummer als Zahl angegeben werden.
 Es ist im übrigen möglich so viele Schüler fest zuzuordnen, dass die maximale Teilnehmerzahl eines Kurses überschritten wird; dann wird nur eine Warnung ausgegeben.**/
public class Zwangseinteilung extends Frame implements ActionListener {
	
	
	
	private Schuelerverwaltung Programm;
	private ScrollPane scrollpane=new ScrollPane();
	private JPanel Buttonleiste=new JPanel();
	private JButton Speichern=new JButton();
	private JButton Drucken=new JButton();
	private JButton Abbrechen=new JButton();
	private JTable jTable1=new JTable(41,6);
	private LinkedList<Schueler> schuelers;
	private LinkedList<Schueler> schuelerszwang;
	private Schuelerverwaltungfenster sft;

	/**
	 * Opens and shows the window right away. Only students that need a forced course get a row,
	 * and row 0 holds the column headings.
	 */
	public Zwangseinteilung(Schuelerverwaltung programm1, Schuelerverwaltungfenster sft) {
		super("Zwangseinteilung vornehmen");
		this.sft=sft;
		Programm=programm1;
		this.setSize(600, 300);
		Speichern.setText("Speichern");
		Drucken.setText("Drucken");
		Abbrechen.setText("Abbrechen");
		this.add(scrollpane, BorderLayout.CENTER);
		this.add(Buttonleiste, BorderLayout.SOUTH);
		Buttonleiste.add(Speichern);
		Buttonleiste.add(Drucken);
		Buttonleiste.add(Abbrechen);
		Speichern.addActionListener(this);
		Drucken.addActionListener(this);
		Abbrechen.addActionListener(this);

		schuelers=Programm.getSchuelers();
		schuelerszwang=new LinkedList<Schueler>();
		//ermittle Schüler mit Zwang: kein geplanter Kurs, keine Wahl, oder geplanter Kurs nicht unter den Wahlen
		for (Schueler i:schuelers){
			boolean zwang=true;
			if (i.getGeplant()!=null){
				if (i.getGewählt()[0]!=null||i.getGesetzt()!=null){
					if (i.getGewählt()[0]==i.getGeplant() || i.getGewählt()[1]==i.getGeplant() ||i.getGewählt()[2]==i.getGeplant()) zwang =false;					
				}
			}
			if (zwang) schuelerszwang.add(i);
		}
	
		// One extra row for the headings. Table row j therefore belongs to
		// schuelerszwang.get(j-1), and every loop below relies on that offset.
		jTable1.setModel(new Zwangstablemodel(schuelerszwang.size()+1 , 6));
		scrollpane.add(jTable1);
		jTable1.setValueAt("Klasse", 0, 0);
		jTable1.setValueAt("Name", 0,1);
		jTable1.setValueAt("Wahl1", 0, 2);
		jTable1.setValueAt("Wahl2", 0, 3);
		jTable1.setValueAt("Wahl3", 0, 4);
		jTable1.setValueAt("Geplant", 0, 5);
		int j=1;
		for (Schueler i:schuelerszwang){                                                        //hinzufügen der einzelnen Schüler an die richtige Stelle
			jTable1.setValueAt(""+i.getKlassenstufe()+i.getKlasse(), j, 0);
			jTable1.setValueAt(i.getName(), j, 1);
			if (i.getGewählt()[0]!=null)jTable1.setValueAt(""+i.getGewählt()[0].getNummer(), j, 2);
			if (i.getGewählt()[1]!=null)jTable1.setValueAt(""+i.getGewählt()[1].getNummer(), j, 3);
			if (i.getGewählt()[2]!=null)jTable1.setValueAt(""+i.getGewählt()[2].getNummer(), j, 4);
			if (i.getGeplant()!=null)jTable1.setValueAt(""+i.getGeplant().getNummer(), j, 5);
			j++;
		}
		// Without this, the table would stretch the columns to the frame width and the widths set
		// below would not hold.
		jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumnModel tcm =jTable1.getColumnModel();
		TableColumn tc = tcm.getColumn(0);
		tc.setMaxWidth(50);
		
		tc = tcm.getColumn(1);
		tc.setMinWidth(180);
		
		
		// Closing only hides the frame. It is not disposed, and the parent window can show it
		// again.
		this.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				verstecken();
			}
		});
		
		this.setVisible(true);
		this.setAlwaysOnTop(true);
	}

	protected void verstecken() {
		this.setVisible(false);
	}

	/**
	 * Tells the buttons apart by their caption text, so changing a button label also requires
	 * changing the matching string here.
	 */
	public void actionPerformed(ActionEvent ae) {
		if (ae.getActionCommand().equals("Drucken")) {
			try {
				jTable1.print();
			} catch (PrinterException e) {
				
				e.printStackTrace();
			}
		}
		if (ae.getActionCommand().equals("Abbrechen")) {
			this.verstecken();
		}
		if (ae.getActionCommand().equals("Speichern")){
			try{
				// Commits a cell that is still being edited, so its typed value is read below.
				// getCellEditor() is null when no cell is being edited, which is why the
				// NullPointerException is caught.
				jTable1.getCellEditor().stopCellEditing();
			} catch (NullPointerException e){
				//Wenn gerade keine Zelle bearbeitet wird...
			}
			
			/*Die Schüler werden einem eingesetzten Zwangs-Kurs über ihr geplant-Feld zugeordnet. Vorher wird geprüft, ob es einen Kurs mit dieser Nummer gibt und ob Mindest- oder Maximalklassenstufe eingehalten werden. Gibt es den Kurs nicht, wird ein Hinweis ausgegeben und das Einsetzen abgebrochen; bei verletzter Klassenstufe kann man entscheiden, ob trotzdem fortgefahren wird. Steht keine gültige Zahl in der Zelle, wird der geplante Kurs auf null gesetzt, d.h. der Schüler gehört keinem Kurs an.*/
			
			for (int i=1;i<jTable1.getRowCount();i++){
				// This first pass only checks and changes nothing. Any return in it leaves every
				// student as it was.
				try{
				int number=(Integer.parseInt(jTable1.getValueAt(i, 5).toString()));
				boolean test=false;
				for (Kurs k:Programm.getKurse()){
					if (k.getNummer()==number) {
						test=true;
						int ok;
						if (schuelerszwang.get(i-1).getKlassenstufe()<k.getMinklassenstufe()){
							ok= JOptionPane.showOptionDialog(this,
									"Der Schueler "+ schuelerszwang.get(i-1).getName()+" aus Klasse "+schuelerszwang.get(i-1).getKlassenstufe()+" erfüllt nicht die Mindestklassenstufe ("+ k.getMinklassenstufe()+") für Kurs "+ k.getNummer()+") "+k.getName()+". Trotzdem fortfahren?", "Fortfahren?", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
							// Any answer other than "yes", including closing the dialog, cancels
							// the whole save.
							if (ok!=JOptionPane.YES_OPTION)return;	
						}
						if (schuelerszwang.get(i-1).getKlassenstufe()>k.getMaxklassenstufe()){
							ok= JOptionPane.showOptionDialog(this,
									"Der Schueler "+ schuelerszwang.get(i-1).getName()+" aus Klasse "+schuelerszwang.get(i-1).getKlassenstufe()+" überschreitet die Maximalklassenstufe ("+ k.getMaxklassenstufe()+") für Kurs "+ k.getNummer()+") "+k.getName()+". Trotzdem fortfahren?", "Fortfahren?", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
							if (ok!=JOptionPane.YES_OPTION)return;	
						}
						
					}
					
				}
				if (!test){
					JOptionPane.showMessageDialog(this, "Es existiert kein Kurs mit Nummer "+number);
					return;
				}
				}catch (NumberFormatException e){
					
				}
			}
			// Assigns only if the capacity check did not end in a "no".
			if(!testobzuvoll()){
			//nun wirklich Kurse setzen
				for (int i=1;i<jTable1.getRowCount();i++){
					try{
						int number=(Integer.parseInt(jTable1.getValueAt(i, 5).toString()));
						// The course is replaced only when the number differs. An unchanged entry
						// keeps its existing course object.
						if (schuelerszwang.get(i-1).getGeplant()==null || schuelerszwang.get(i-1).getGeplant().getNummer()!=number){
							for (Kurs k:Programm.getKurse()){
								if (k.getNummer() == number) schuelerszwang.get(i-1).setGeplant(k);	
							}
						} 
					} catch (NumberFormatException e){
						schuelerszwang.get(i-1).setGeplant(null);
					}
					catch (NullPointerException e){
						// Zwangstablemodel gives "" for an empty cell, caught as a
						// NumberFormatException above; a null value would end here. Either way
						// the student is left without a course.
						schuelerszwang.get(i-1).setGeplant(null);
					}
				}
				// Refreshes the main window only after all rows have been written.
				sft.aktualisieren();
				this.verstecken();
			}
			
				
		}
		
	}
/*Hier wird noch überprüft, ob bei den neu eingesetzten Schülern der maximale Kursplatz überschritten wird. Wenn ja, wird es noch gemeldet...*/
	private boolean testobzuvoll() {
		int max=0;
		for (Kurs i:Programm.getKurse()){
			if (i.getNummer()>max)max=i.getNummer();
		}		
		// Indexed directly by course number. For example, courses 1, 3 and 7 give a length of 8,
		// and the unused slots 0, 2, 4, 5 and 6 stay 0.
		int[] freieKursPlaetze= new int[max+1];
		
		for (int i=0;i<freieKursPlaetze.length;i++){
			freieKursPlaetze[i]=0;
		}
		
		for (Kurs i:Programm.getKurse()){
			freieKursPlaetze[i.getNummer()]=i.getMaximalbelegung();
		}
		
		for (int i=1;i<jTable1.getRowCount();i++){	
			try{
				int number=(Integer.parseInt(jTable1.getValueAt(i, 5).toString()));
				// Numbers with no array slot are skipped. The validation pass has already rejected
				// unknown numbers.
				if (number>=0&&number<freieKursPlaetze.length){
					freieKursPlaetze[number]--;
				}
			} catch (NumberFormatException e){
			}
		}
		for(Schueler s:schuelers){
			// Students not in the forced list always have a planned course, given the selection
			// rule in the constructor, so getGeplant() is not null here.
			if (!schuelerszwang.contains(s))freieKursPlaetze[s.getGeplant().getNummer()]--;
		}
		int ok;
		for (int i=0;i<freieKursPlaetze.length;i++){
			if (freieKursPlaetze[i]<0){
				ok= JOptionPane.showOptionDialog(this,
						"Kurs Nr. "+i+" übersteigt die maximale Teilnehmerzahl. Trotzdem fortfahren?", "Fortfahren?", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
				// One dialog appears per overfull course. The first "no" stops the check.
				if (ok!=JOptionPane.YES_OPTION)return true;	
			}
		}
		return false;	
	}

}
