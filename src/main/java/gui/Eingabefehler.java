/*
 * Shows a window for checking the course choices entered for students. A list on the left offers
 * each class found among the students plus two filter entries, and selecting one rebuilds the
 * table on the right with one row per matching student. Each row shows how the student's three
 * choice numbers resolve against the course list, marking missing numbers, unknown numbers and
 * courses outside the student's grade range. kursMitNummer turns every choice number into a
 * course, so the table code never handles null.
 */
package gui;

import eldavio.Kurs;
import eldavio.Schueler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterException;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class Eingabefehler extends Frame implements ActionListener, MouseListener, KeyListener{
	JTable Tabelle=new JTable(40,2);
	ScrollPane scrollpane=new ScrollPane();
	ScrollPane scrollpaneleft=new ScrollPane();
	JPanel Menueleiste=new JPanel();
	JButton Schließen=new JButton();
	JButton Drucken=new JButton();
	JPanel left=new JPanel();
	JList auswahl=new JList();
	/**
	 * The class list sits left and the table right.
	 */
	JSplitPane Splitpane =new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,left,scrollpane);
	/**
	 * Labels shown in the list, in the same order as its indices, so a selected index maps
	 * straight to a label here.
	 */
	String [] jklassen;
	private LinkedList<Kurs> kurse;
	private LinkedList<Schueler> schueler;
	public Eingabefehler(LinkedList<Kurs> kurse,LinkedList<Schueler> schueler){
		super("Eingabe Fehler");
		this.kurse=kurse;
		this.schueler=schueler;
		setSize(1024,786);
		// A failure while building the layout is only printed, and the window is still registered
		// and shown.
		try{jbInit();
		}catch(Exception e){e.printStackTrace();};
		// Closing hides the window instead of disposing it, so the same instance can be shown
		// again.
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent we){verstecken();}
		});
		setVisible(true);
	}
	private void jbInit() throws Exception{

		left.setLayout(new BorderLayout());
		Schließen.setText("Schließen");
		Drucken.setText("Klasse drucken");
		left.add(scrollpaneleft,"Center");
		left.add(Drucken,"South");
		// Replaces the field's initial 40x2 table with a header-only table of four columns,
		// matching the layout klasseausgewählt builds later.
		Tabelle= new JTable(1,4);
		TableCellRenderer ren=new Fehlercellrenderer2();
		Tabelle.setDefaultRenderer(Object.class, ren);
		
		Dimension minimumSize=new Dimension(0,0);
		scrollpaneleft.setMinimumSize(minimumSize);
		scrollpane.setMinimumSize(minimumSize);
		scrollpane.add(Tabelle);
		add(Menueleiste,BorderLayout.SOUTH);
		add(Splitpane,BorderLayout.CENTER);
		// Collects each distinct class label, the grade number followed by the class letter (grade
		// 10 and 'b' give "10b"), in order of first appearance among the students.
		LinkedList<String> klassen=new LinkedList<String>();
		String Klasse="";
		
		for(Schueler s:schueler){
			Klasse=s.getKlassenstufe()+""+s.getKlasse();
			if(!klassen.contains(Klasse)){
				klassen.add(Klasse);
			}
		}
		// The two filter entries always come after the class labels, and klasseausgewählt
		// recognises them by these exact literals.
		klassen.add("alle fehlenden");
		klassen.add("alle ungültigen");
		jklassen=new String[klassen.size()];
		for(int i=0;i<jklassen.length;i++){
			jklassen[i]=klassen.get(i);
		}
		auswahl=new JList(jklassen);
		scrollpaneleft.add(auswahl);
		scrollpaneleft.setSize(100,800);
		// Mouse clicks and released keys both refresh the table, so moving through the list with
		// the arrow keys updates it too.
		auswahl.addMouseListener(this);
		auswahl.addKeyListener(this);
		Schließen.addActionListener(this);
		Drucken.addActionListener(this);
		Menueleiste.add(Schließen);
		Tabelle.setValueAt("Schueler", 0,0);
		Tabelle.setValueAt("Wahl1", 0,1);
		Tabelle.setValueAt("Wahl2", 0,2);
		Tabelle.setValueAt("Wahl3", 0,3);
		Tabelle.setEnabled(false);
	}
	protected void verstecken(){
		setVisible(false);
	}


	public void actionPerformed(ActionEvent ae) {
		// A JButton's action command defaults to its text, so these checks depend on the button
		// labels set in jbInit.
		if(ae.getActionCommand().equals("Schließen")){verstecken();}
		if(ae.getActionCommand().equals("Klasse drucken"))
		{
			try {
				// Prints whichever table klasseausgewählt built last, since the field is replaced
				// on each selection.
				Tabelle.print();
			} catch (PrinterException e) {
				e.printStackTrace();
			}
		}
	}
	public void mouseClicked(MouseEvent e) {
		klasseausgewählt(auswahl.getSelectedIndex());
	}
	public void mousePressed(MouseEvent e) {
	}
	public void mouseReleased(MouseEvent e) {
	}
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
	}
	public void keyTyped(KeyEvent e) {
	}
	public void keyPressed(KeyEvent e) {
	}
	public void keyReleased(KeyEvent e) {
		klasseausgewählt(auswahl.getSelectedIndex());
	}
	/**
	 * With nothing selected the index is -1 and nothing happens.
	 */
	private void klasseausgewählt(int klasse) {
		if (klasse < 0) return;
		// The old table is taken out here and the new one is added at the end, so the scroll pane
		// holds one table at a time.
		scrollpane.remove(Tabelle);
		LinkedList<Schueler>gewaehlteschueler=new LinkedList<Schueler>();
		// The == tests match because the array holds the very literal objects added in jbInit, and
		// equal string literals are the same instance.
		if(jklassen[klasse]=="alle fehlenden" || jklassen[klasse]=="alle ungültigen"){
			if(jklassen[klasse]!="alle ungültigen"){
				// Missing entries: students without a fixed course who have -1 for any of their
				// three choice numbers.
				for(Schueler s:schueler){
					if(s.getGesetzt()==null){
						if(s.getWahl1()==-1 || s.getWahl2()==-1 || s.getWahl3()==-1){
							gewaehlteschueler.add(s);
						}
					}
				}
			}
			else {
				// Invalid entries: a student without a fixed course is listed when a known chosen
				// course's grade range excludes their grade, and continue stops them from being
				// added twice. For example, a grade 5 student whose first choice covers grades 7
				// to 10 is added on the first check.
				for(Schueler s:schueler){
					if(s.getGesetzt()==null){
						// kursMitNummer never returns null, and missing or unknown numbers come back numbered
						// -1 and are skipped here.
						Kurs k1=kursMitNummer(s.getWahl1());
						Kurs k2=kursMitNummer(s.getWahl2());
						Kurs k3=kursMitNummer(s.getWahl3());
						if(k1.getNummer()!=-1){
							if(s.getKlassenstufe()<k1.getMinklassenstufe() || s.getKlassenstufe()>k1.getMaxklassenstufe()){
								gewaehlteschueler.add(s);
							continue;
						}}
						if(k2.getNummer()!=-1){
							if(s.getKlassenstufe()<k2.getMinklassenstufe() || s.getKlassenstufe()>k2.getMaxklassenstufe()){
								gewaehlteschueler.add(s);
							continue;
						}}
						if(k3.getNummer()!=-1){
							if(s.getKlassenstufe()<k3.getMinklassenstufe() || s.getKlassenstufe()>k3.getMaxklassenstufe()){
								gewaehlteschueler.add(s);
							continue;
						}}
						
					}
				}
			}
		}
		
		else{
		
			// Splits a class label into grade and letter, taking the last character as the letter:
			// "10b" gives stufe 10 and 'b'.
			int stufe=Integer.parseInt(jklassen[klasse].substring(0, jklassen[klasse].length()-1));
			char klassegewählt=jklassen[klasse].charAt(jklassen[klasse].length()-1);
			for(Schueler s:schueler){
				if(s.getKlasse()==klassegewählt && s.getKlassenstufe()==stufe){//"klasse" ist die geklickte Nummer der JList
					gewaehlteschueler.add(s);
				}	
			}
		}
		// Row 0 holds the headers and rows 1 to n hold the selected students, so an empty
		// selection leaves a header-only table.
		Tabelle= new JTable(gewaehlteschueler.size()+1,4);
		TableCellRenderer ren=new Fehlercellrenderer2();
		Tabelle.setDefaultRenderer(Object.class, ren);
		Tabelle.setValueAt("Schueler", 0,0);
		Tabelle.setValueAt("Wahl1", 0,1);
		Tabelle.setValueAt("Wahl2", 0,2);
		Tabelle.setValueAt("Wahl3", 0,3);
		
		for(int i=1;i<gewaehlteschueler.size()+1;i++){
			Schueler betrachtet=gewaehlteschueler.get(i-1);
			Tabelle.setValueAt(betrachtet.getKlassenstufe()+""+betrachtet.getKlasse()+") "+betrachtet.getName(), i,0);
			Kurs kurs=kursMitNummer(betrachtet.getWahl1());
			// A student with a fixed course shows it in the first choice column only, and the
			// other two columns stay empty.
			if(betrachtet.getGesetzt()!=null){
				Tabelle.setValueAt("Gesetzt in "+betrachtet.getGesetzt().getNummer()+") "+betrachtet.getGesetzt().getName(),i,1);
			}
			else {
			// Number -1 marks a placeholder from kursMitNummer, whose name already holds the
			// message to display.
			if (kurs.getNummer()!=-1){
				// Both grade bounds are inclusive, and a course outside the student's grade is
				// prefixed as a wrong grade.
				if(kurs.getMinklassenstufe() <= betrachtet.getKlassenstufe() && kurs.getMaxklassenstufe()>= betrachtet.getKlassenstufe())
				{Tabelle.setValueAt(kurs.getNummer()+") "+kurs.getName(), i,1);
				}
				else{Tabelle.setValueAt("Falsche Klassenstufe: "+kurs.getNummer()+") "+kurs.getName(), i,1);}
			}
			else {Tabelle.setValueAt(kurs.getName(),i,1);}
			// The second and third choices go through the same checks and fill columns 2 and 3.
			kurs=kursMitNummer(betrachtet.getWahl2());
			if (kurs.getNummer()!=-1){
				if(kurs.getMinklassenstufe() <= betrachtet.getKlassenstufe() && kurs.getMaxklassenstufe()>= betrachtet.getKlassenstufe())
				{Tabelle.setValueAt(kurs.getNummer()+") "+kurs.getName(), i,2);
				}
				else{Tabelle.setValueAt("Falsche Klassenstufe: "+kurs.getNummer()+") "+kurs.getName(), i,2);}
			}
			else {Tabelle.setValueAt(kurs.getName(),i,2);}
			kurs=kursMitNummer(betrachtet.getWahl3());
			if (kurs.getNummer()!=-1){
				if(kurs.getMinklassenstufe() <= betrachtet.getKlassenstufe() && kurs.getMaxklassenstufe()>= betrachtet.getKlassenstufe())
				{Tabelle.setValueAt(kurs.getNummer()+") "+kurs.getName(), i,3);
				}
				else{Tabelle.setValueAt("Falsche Klassenstufe: "+kurs.getNummer()+") "+kurs.getName(), i,3);}
			}
			else {Tabelle.setValueAt(kurs.getName(),i,3);}
			}
		}
		// Disabling the table stops users from selecting or editing its cells.
		Tabelle.setEnabled(false);
		scrollpane.add(Tabelle);
		scrollpane.setVisible(true);
		
		setVisible(true);	
	}
	private Kurs kursMitNummer(int n) {
		// A missing choice arrives as -1 and maps to a placeholder named Fehlt, with number -1 and
		// grade range 0 to 0.
		if(n==-1){
			return new Kurs(-1, "Fehlt", 0, 0, 0, "F");
		}
		// Linear search that returns the first course with this number.
		for(Kurs k:kurse){
			if (k.getNummer()==n){
				return k;
			}
		}
		
		// An unmatched number yields a new placeholder whose name quotes the number, so 99 gives
		// "Kursnummer 99 existiert nicht".
		return new Kurs(-1, "Kursnummer "+n+" existiert nicht", 0, 0, 0, "");
	}
}
