/*
 * Settings window that copies the current options of a Schuelerverwaltung into text fields,
 * checkboxes and two choice lists, and writes them back only when Speichern is pressed. The
 * constructor builds the controls through jbInit and shows the window at once; closing it or
 * pressing Abbrechen only hides it. actionPerformed tells the buttons apart by their text. On save
 * it sets the switches and the allocation mode in the Verwaltung, then checks the iteration count
 * and the three penalty fields before storing them and calling saveEinstellungen. itemStateChanged
 * keeps the iteration field and the group checkbox disabled while the last allocation mode is
 * chosen.
 */
package gui;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import programm.Schuelerverwaltung;

public class Einstellungenfenster extends Frame implements ActionListener, ItemListener {
	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	JLabel jLabel3 = new JLabel();
	JLabel jLabel4 = new JLabel();
	JLabel jLabel5 = new JLabel();
	JLabel jLabel6 = new JLabel();
	JLabel jLabel7 = new JLabel();
	JLabel jLabel8 = new JLabel();
	JLabel jLabel9 = new JLabel();
	JLabel jLabel10 = new JLabel();
	JTextField jTextField1 = new JTextField();
	JTextField jTextField3 = new JTextField();
	JTextField jTextField4 = new JTextField();
	JTextField jTextField5 = new JTextField();
	JTextField jTextField6 = new JTextField();
	JButton Speichern = new JButton();
	JButton Abbrechen = new JButton();
	JButton Dateiwaehlen = new JButton();
	/**
	 * These checkboxes are created in jbInit, so they stay null until it has run.
	 */
	Checkbox gruppe;
	Checkbox random;
	Checkbox details;
	Checkbox einstellungenxls;
	Choice auswahl = new Choice();
	Choice zwng = new Choice();
	JPanel p1 = new JPanel();
	JPanel p2 = new JPanel();
	JPanel p3 = new JPanel();
	JPanel p4 = new JPanel();
	JPanel p5 = new JPanel();
	/**
	 * Shared settings object; jbInit reads it to fill the controls and actionPerformed writes it
	 * on save.
	 */
	Schuelerverwaltung Verwaltung;
	
	/**
	 * Im Konstruktor werden das Fenster und der Listener
	 * für das Fenster initialisiert sowie die Methode zur
	 * Initialisierung aller Objekte (jbInit) aufgerufen.
	 */
	public Einstellungenfenster(Schuelerverwaltung Verwaltung) {
		super("Einstellungen");
		this.Verwaltung=Verwaltung;
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.setSize(280, 400);
		this.setBackground(Color.lightGray);
		// If jbInit throws, the trace is printed and the window still opens, possibly with only
		// some of the controls added.
		try {	  
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Closing the window only hides it, so the frame and the contents of its fields remain for
		// the next setVisible(true).
		addWindowListener(new WindowAdapter() {
		       public void windowClosing(WindowEvent e) {
		    	  verstecken();
		      
		       }
		     });

		this.setVisible(true);
	};
	/**
	 * Hier werden alle Objekte initialisiert, ihre Darstellung und Beschriftung wird festgelegt, Listener für
	 * Objekte werden registiert und alle Objekte werden ins Fenster kopiert.
	 */
	
	
	
	private void jbInit()

	{
		// Das gesamte Fenster wird hier jetzt initialisiert.
		jLabel1.setText("Ein/Ausgabedatei");
		jLabel2.setText("Fehlerpunkte");
		jLabel4.setText("Zweite Wahl");
		jLabel5.setText("Dritte Wahl");
		jLabel6.setText("Zwangseinteilung");
		jLabel7.setText(" ");
		jLabel9.setText("Vertauschen");
		jLabel8.setText("Zwangseinteilen");
		jLabel10.setText("Anzahl Iterationen");
		
		
		// The fields are filled from the Verwaltung only here, so text that was edited and then
		// cancelled is still in the fields when the window is shown again. jTextField3, 4 and 5
		// hold the penalties for the second choice, the third choice and forced allocation, and
		// actionPerformed writes them back in that order.
		jTextField1.setText(Verwaltung.getDateipfad());
		jTextField3.setText(""+Verwaltung.getFehlerpunkte2());
		jTextField4.setText(""+Verwaltung.getFehlerpunkte3());
		jTextField5.setText(""+Verwaltung.getFehlerpunkte0());
		jTextField6.setText(""+Verwaltung.getAnzahliterationen());
		
		Speichern.setText("Speichern");
		Abbrechen.setText("Abbrechen");
		Dateiwaehlen.setText("Auswahl");
		
		random = new Checkbox("Random Schueler");
		gruppe = new Checkbox("Gruppe bevorzugt");
		details = new Checkbox("Details anzeigen");
		einstellungenxls = new Checkbox("Einstellungen in *.xls");
		
		
		random.setState(Verwaltung.isDoRandom());
		gruppe.setState(Verwaltung.isFirstGroup());
		details.setState(Verwaltung.isShowDetails());
		einstellungenxls.setState(Verwaltung.isEinstellungeninxls());
		
		auswahl.add("Keine");
		auswahl.add("1 Stufe");
		auswahl.add("2 Stufen (langsam)" );
		// Index 2 needs both levels set; stufe2 without stufe1 falls through to index 0, Keine.
		if (Verwaltung.isStufe1()&&Verwaltung.isStufe2()) auswahl.select(2);
		else if (Verwaltung.isStufe1()) auswahl.select(1);
			else auswahl.select(0);
		zwng.add("zufaellig");
		zwng.add("auffuellen");
		zwng.add("gleichmaessig");
		zwng.add("keine");
		zwng.add("Gruppe");
		zwng.add("Bestmöglich ohne Gruppen");
		// The flags are tested in this order, so if several are set the first match wins. With
		// none set the list shows index 1, auffuellen, which matches the state where every
		// allocation flag is false.
		if (Verwaltung.isWithoutForcedAllocation()) zwng.select(3);
		else if (Verwaltung.isAllocationPerPercent()) zwng.select(2);
		else if (Verwaltung.isDoRandomAllocation()) zwng.select(0);
		else if (Verwaltung.isZwangsGruppe()) zwng.select(4);
		else if (Verwaltung.isOhneGruppen()){
			// Mode 5 disables the iteration count and the group checkbox here for the initial
			// state, because itemStateChanged only reacts to later changes.
			zwng.select(5);
			jTextField6.setEnabled(false);
			gruppe.setEnabled(false);
		}
		else zwng.select(1);
		zwng.addItemListener(this);
		
		add(jLabel1);
		p1.setLayout(new BoxLayout(p1, BoxLayout.LINE_AXIS));
		p1.add(jTextField1);
		p1.add(Dateiwaehlen);
		add(p1);
		p2.setLayout(new BoxLayout(p2, BoxLayout.Y_AXIS));
		add (jLabel2);
		p2.add(jLabel4);
		p2.add(jTextField3);
		p2.add(jLabel5);
		p2.add(jTextField4);
		p2.add(jLabel6);
		p2.add(jTextField5);
		add(p2);
		add(jLabel7);
		p3.setLayout(new BoxLayout(p3, BoxLayout.Y_AXIS));
		p3.add(jLabel9);
		p3.add(auswahl);
		p3.add(jLabel8);
		p3.add(zwng);
		p3.add(jLabel10);
		p3.add(jTextField6);

		add(p3);
		p4.add(gruppe);
		p4.add(random);
		p4.add(details);
		p4.add(einstellungenxls);
		p4.setLayout(new GridLayout(0, 2));
		add(p4);
		p5.setLayout(new BoxLayout(p5, BoxLayout.X_AXIS));
		p5.add(Speichern);
		p5.add(Abbrechen);
		add(p5);

		Speichern.addActionListener(this);
		Abbrechen.addActionListener(this);
		Dateiwaehlen.addActionListener(this);
		

	};
	
/**
 * Hides instead of disposing, so the same window can be shown again.
 */
protected void verstecken() {
		this.setVisible(false);
		}

/**
 * Bei einem ActionEvent wird die Art des Event-Erzeugers festgestellt
 * Bei Datei wählen: JFileChooser wird geöffnet
 * Bei Abbrechen: Das Fenster wird versteckt ohne etwas zu speichern
 * Bei Speichern: Es wird in das textfeld der Verwaltung (die Datei) gespeichert
 * und dann in Settings auf der Festplatte ( voreingestelle Parameter für die Programmfunktionalität) und die Werte in der Verwaltung übernommen
 */
	public void actionPerformed(ActionEvent ae) {
		// Commands are the button texts, so renaming a button without changing the matching string
		// here disconnects it; Auswahl is the text of the file chooser button.
		if (ae.getActionCommand().equals("Auswahl")) {
			final JFileChooser fc = new JFileChooser();
			// The chooser opens in the current path, and directories may be chosen as well as
			// files.
			if (Verwaltung.getDateipfad()!=null) fc.setCurrentDirectory(new File(Verwaltung.getDateipfad()));
			fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			
			int returnVal = fc.showOpenDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = fc.getSelectedFile();
				jTextField1.setText(file.getAbsolutePath());
				
				this.setVisible(true);
				}
			
		}
		if (ae.getActionCommand().equals("Abbrechen")) this.verstecken();
		
if (ae.getActionCommand().equals("Speichern")){
	// An empty path field stores C:\\ as the path.
	if (jTextField1.getText().equals("")) Verwaltung.setDateipfad("C:\\");
	else Verwaltung.setDateipfad(jTextField1.getText());
	Verwaltung.setShowDetails(details.getState());
	Verwaltung.setFirstGroup(gruppe.getState());
	Verwaltung.setDoRandom(random.getState());
	Verwaltung.setEinstellungeninxls(einstellungenxls.getState());
	// Indexes 0, 1 and 2 map stufe1/stufe2 to false/false, true/false and true/true, the reverse
	// of the mapping in jbInit.
	if (auswahl.getSelectedIndex()==0) {
		Verwaltung.setStufe1(false);
		Verwaltung.setStufe2(false);
	}
	else if (auswahl.getSelectedIndex()==1) {
		Verwaltung.setStufe1(true);
		Verwaltung.setStufe2(false);
		}
		else {
			Verwaltung.setStufe1(true);
			Verwaltung.setStufe2(true);
		}
	// These three flags are cleared first so that only the chosen mode stays set. ZwangsGruppe and
	// OhneGruppen are set in each case instead.
	Verwaltung.setDoRandomAllocation(false);
	Verwaltung.setAllocationPerPercent(false);
	Verwaltung.setWithoutForcedAllocation(false);
	
	// Each case also sets ZwangsGruppe and OhneGruppen explicitly. Case 4 leaves the three cleared
	// flags false, and case 1, auffuellen, ends with every allocation flag false.
	switch (zwng.getSelectedIndex()) {
	case 0: 
		Verwaltung.setDoRandomAllocation(true);
		Verwaltung.setZwangsGruppe(false);
		Verwaltung.setOhneGruppen(false);
		break;
		
	case 1:
		Verwaltung.setDoRandomAllocation(false);
	
		Verwaltung.setAllocationPerPercent(false);
		Verwaltung.setWithoutForcedAllocation(false);
		Verwaltung.setZwangsGruppe(false);
		Verwaltung.setOhneGruppen(false);
		break;
	case 2:
		Verwaltung.setAllocationPerPercent(true);
		Verwaltung.setZwangsGruppe(false);
		Verwaltung.setOhneGruppen(false);
		break;
		
		
	case 3: 
		Verwaltung.setWithoutForcedAllocation(true);
		Verwaltung.setZwangsGruppe(false);
		Verwaltung.setOhneGruppen(false);
		break;
	
	case 4:
		Verwaltung.setZwangsGruppe(true);
		Verwaltung.setOhneGruppen(false);
		break;
	case 5:
		Verwaltung.setOhneGruppen(true);
		Verwaltung.setZwangsGruppe(false);
		Verwaltung.setWithoutForcedAllocation(false);
		Verwaltung.setDoRandomAllocation(false);
		Verwaltung.setAllocationPerPercent(false);
		break;
	}
	
	// Everything above is already written to the Verwaltung; the checks below only decide whether
	// the numbers are stored and saved and whether the window is hidden.
	int feldtester3=0;
	int feldtester4=0;
	int feldtester5=0;
	int feldtester6=0;
	boolean fehler;
	try{
		// A non-numeric iteration count returns before the penalty fields are checked. The value
		// has no range check, so 0 or a negative number passes.
		feldtester6=Integer.parseInt(jTextField6.getText());	
		fehler=false;
	}
	catch (NumberFormatException e) {JOptionPane.showMessageDialog(this, "Ungueltige Eingabe! Die Anzahl der Iterationen muss eine Zahl sein!");return;
	}

	
	try {
		feldtester3=Integer.parseInt(jTextField3.getText());
		feldtester4=Integer.parseInt(jTextField4.getText());
		feldtester5=Integer.parseInt(jTextField5.getText());
		// The three penalties must not decrease and the first must be at least zero. For example
		// 2, 5, 10 passes, while 5, 3, 10 fails because the third-choice value is below the
		// second-choice value; equal values are allowed.
		if (feldtester3<0||feldtester4<feldtester3||feldtester5<feldtester4) {
			fehler=true;
		}
		
	} catch (NumberFormatException e) {
		fehler=true;
	}
	// On an error nothing is stored or saved, and the window stays open for correction.
	if (fehler) 
		{JOptionPane.showMessageDialog(this, "Ungueltige Eingabe! Fehlerpunkte muessen positive Zahlen und groesser als die fuer eine bessere Einteilung sein!");}
	else {
		Verwaltung.setFehlerpunkte2(feldtester3);
		Verwaltung.setFehlerpunkte3(feldtester4);
		Verwaltung.setFehlerpunkte0(feldtester5);
		Verwaltung.setAnzahliterationen(feldtester6);
		// If saving fails, the user is told and the window stays open.
		try {
			Verwaltung.saveEinstellungen();
		} catch (Exception e) {e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Die Einstellungen konnten nicht gespeichert werden!");return;}
		 
	this.verstecken();}
}
	}
	/**
	 * Diese Methode wird aufgerufen, wenn die Choicebox verändert wird, das ist beim Zwangseinteilen der Fall
	 */
	public void itemStateChanged(ItemEvent ie) {
		// Index 5 is Bestmöglich ohne Gruppen; any other mode enables both controls again.
		if (zwng.getSelectedIndex()==5){
			jTextField6.setEnabled(false);
			gruppe.setEnabled(false);
			
		}
		else {jTextField6.setEnabled(true);
		gruppe.setEnabled(true);}
	}
}
