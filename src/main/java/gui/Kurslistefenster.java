/*
 * Window that lists course names on the left and, for the selected course, a table of its students
 * on the right. Row j of kurswahlTabelle belongs to course j: entry 0 is the course name, and the
 * entries from index 3 on are read in groups of five. In each group the first two entries are
 * joined into the Klasse column, followed by name, Wahl and Wunsch. A mouse click or key release
 * in the list rebuilds the right table from scratch. The print button prints the course names, and
 * Schließen or closing the window only hides it.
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
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class Kurslistefenster extends Frame implements ActionListener,
		MouseListener, KeyListener {

	/**
	 * Replaced in jbInit and again on every selection; only the current instance is inside
	 * scrollpane.
	 */
	JTable Tabelle = new JTable(40, 2);
	ScrollPane scrollpane = new ScrollPane();
	ScrollPane scrollpaneleft = new ScrollPane();
	JPanel Menueleiste = new JPanel(); 
	JButton Schließen = new JButton();
	JButton Drucken = new JButton();
	JPanel left = new JPanel();
	JList auswahl = new JList();
	/**
	 * Built during field initialisation from left and scrollpane, so those two must be declared
	 * above it.
	 */
	JSplitPane Splitpane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left,
			scrollpane);
	String[] jkurse;
	/**
	 * Raw list that holds the non-null entries of the selected course's row, five per student.
	 */
	LinkedList kursTabelle;
	private LinkedList<Kurs> kurse;
	private LinkedList<Schueler> schueler;
	private String[][] kurswahlTabelle;

	/**
	 * Im Konstruktor werden das Fenster und der Listener
	 * für das Fenster initialisiert sowie die Methode zur
	 * Initialisierung aller Objekte (jbInit) aufgerufen.
	 */
	public Kurslistefenster(String[][] kurswahlTabelle, LinkedList<Kurs> kurse, LinkedList<Schueler> schueler) {
		super("Kurslistenanzeige");
		this.kurse = kurse;
		this.schueler = schueler;
		this.kurswahlTabelle = kurswahlTabelle;
		this.setSize(900, 600);
		
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				verstecken();
			}
		});

		this.setVisible(true);
	};

	/**
	 * Ähnlich wie die entsprechende Funktion im Einstellungsfenster
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
		// Das gesamte Fenster wird hier jetzt initialisiert.

		left.setLayout(new BorderLayout());

		Schließen.setText("Schließen");
		Drucken.setText("Liste drucken");

		left.add(scrollpaneleft, BorderLayout.CENTER);
		left.add(Drucken, BorderLayout.SOUTH);

		// Placeholder table holding only the header row until a course is selected.
		Tabelle = new JTable(1, 4);
		Dimension minimumSize = new Dimension(0, 0);
		scrollpaneleft.setMinimumSize(minimumSize);
		scrollpane.setMinimumSize(minimumSize);

		scrollpane.add(Tabelle);
		add(Menueleiste, BorderLayout.SOUTH);
		add(Splitpane, BorderLayout.CENTER);

		// The array size comes from kurse but it is filled from kurswahlTabelle, so
		// kurswahlTabelle may not have more rows than kurse has entries; extra array slots stay
		// null.
		jkurse = new String[kurse.size()];
		for (int i=0; i<kurswahlTabelle.length; i++){
			jkurse[i] = kurswahlTabelle[i][0];
		}

		auswahl = new JList(jkurse);
		scrollpaneleft.add(auswahl);
		scrollpaneleft.setSize(400, 800);

		auswahl.addMouseListener(this);
		auswahl.addKeyListener(this);

		Schließen.addActionListener(this);
		Drucken.addActionListener(this);

		Menueleiste.add(Schließen);

		Tabelle.setValueAt("Klasse", 0, 0);
		Tabelle.setValueAt("Name", 0, 1);
		Tabelle.setValueAt("Wahl", 0, 2);
		Tabelle.setValueAt("Wunsch", 0, 3);

		TableColumnModel model = Tabelle.getColumnModel();
		TableColumn column = model.getColumn(0);
		column.setMaxWidth(70);
		Tabelle.setEnabled(false);
	}

	protected void verstecken() {
		this.setVisible(false);
	}

	public void actionPerformed(ActionEvent ae) {

		if (ae.getActionCommand().equals("Schließen"))
			this.verstecken();

		// Prints the course names, one per row, in a table built just for printing; a
		// PrinterException is only logged.
		if (ae.getActionCommand().equals("Liste drucken")) {

			JTable druck = new JTable(jkurse.length, 1);

			int i=0;
			for (String s:jkurse){
				druck.setValueAt(s, i, 0);
				i++;
			}
			druck.setVisible(true);
			druck.setSize(600, 900);
			TableColumnModel model = druck.getColumnModel();
			TableColumn column = model.getColumn(0);
			column.setMinWidth(600);
			druck.repaint();
			try {
				druck.print();
			} catch (PrinterException e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Standard-Listener, bei Eingabe eines Klicks auf einen anderen Namen in der JList auf dem linken Fenster, wird die Namensliste neu erzeugt
	 * und natürlich dann auf der rechten Seite angezeigt.
	 */

	public void mouseClicked(MouseEvent event) { 
		// The selected name is compared with column 0 of each row. With nothing selected or no
		// match the list stays empty and the table shows only the header row. The loop is bounded
		// by kurse.size(), so kurswahlTabelle needs at least that many rows unless a match comes
		// earlier.
		kursTabelle = new LinkedList();
		for (int j=0; j<kurse.size(); j++) {
			if (kurswahlTabelle[j][0].equals(auswahl.getSelectedValue())){
				 kursTabelle = new LinkedList();
				 // Entries before index 3 are skipped and null entries are dropped, so each
				 // student needs five non-null entries for the groups of five below to stay
				 // aligned.
				 for (int i=3; i<kurswahlTabelle[j].length; i++) {
					 if (kurswahlTabelle[j][i]!=null){
				 kursTabelle.add(kurswahlTabelle[j][i]);}}
				 break;
			}
		}
		scrollpane.remove(Tabelle);
		// One header row plus one row per group of five: 10 entries give 3 rows, the header and
		// two students.
		Tabelle = new JTable((kursTabelle.size() / 5) + 1, 4);
		Tabelle.setValueAt("Klasse", 0, 0);
		Tabelle.setValueAt("Name", 0, 1);
		Tabelle.setValueAt("Wahl", 0, 2);
		Tabelle.setValueAt("Wunsch", 0, 3);
		// i steps by five, so student k of the list goes to table row k+1 under the header; with
		// 10 entries i takes the values 0 and 5.
		for (int i = 0; i < kursTabelle.size()-1; i += 5) {
			if (kursTabelle.get(i)!=null)
			{	
			Tabelle.setValueAt(kursTabelle.get(i) + "" + kursTabelle.get(i + 1), (i / 5) + 1, 0); // Klassenstufe
			Tabelle.setValueAt(""+kursTabelle.get(i + 2), i / 5 + 1, 1); // erzeugt
																	// Namen
			Tabelle.setValueAt(kursTabelle.get(i + 3), i / 5 + 1, 2); // erzeugt
																	// Wahl
			Tabelle.setValueAt(kursTabelle.get(i + 4),
								i / 5 + 1, 3); // erzeugt Wunsch
			}
		}
		// The widths are set again because each selection creates a new table with a fresh column
		// model.
		TableColumnModel model = Tabelle.getColumnModel();
		TableColumn column = model.getColumn(0);
		column.setMaxWidth(50);
		column = model.getColumn(2);
		column.setMaxWidth(90);
		column = model.getColumn(3);
		column.setMaxWidth(70);
		Tabelle.setEnabled(false);
		
		// The new table takes the place of the one removed above, and then the frame is made
		// visible again.
		scrollpane.add(Tabelle);
		scrollpane.setVisible(true);
		this.setVisible(true);
	}
	public void mousePressed(MouseEvent event){ 
	
			}
	
	public void mouseReleased(MouseEvent event) {

		
	}

	public void mouseEntered(MouseEvent event) {
	
		
	}

	public void mouseExited(MouseEvent event) {
	
		
	}

	public void keyTyped(KeyEvent event) {
	
		
	}

	public void keyPressed(KeyEvent event) {
	
		
	}

	/**
	 * Same rebuild as in mouseClicked, so arrow keys that move the selection also update the
	 * table; any change must be made in both methods.
	 */
	public void keyReleased(KeyEvent event) { 
		
		kursTabelle = new LinkedList();
		for (int j=0; j<kurse.size(); j++) {
			if (kurswahlTabelle[j][0].equals(auswahl.getSelectedValue())){
				 kursTabelle = new LinkedList();
				 for (int i=3; i<kurswahlTabelle[j].length; i++) {
					 if (kurswahlTabelle[j][i]!=null){
				 kursTabelle.add(kurswahlTabelle[j][i]);}}
				 break;
			}
		}
		scrollpane.remove(Tabelle);
		Tabelle = new JTable((kursTabelle.size() / 5) + 1, 4);
		Tabelle.setValueAt("Klasse", 0, 0);
		Tabelle.setValueAt("Name", 0, 1);
		Tabelle.setValueAt("Wahl", 0, 2);
		Tabelle.setValueAt("Wunsch", 0, 3);
		for (int i = 0; i < kursTabelle.size()-1; i += 5) {
			if (kursTabelle.get(i)!=null)
			{	
			Tabelle.setValueAt(kursTabelle.get(i) + "" + kursTabelle.get(i + 1), (i / 5) + 1, 0); // Klassenstufe
			Tabelle.setValueAt(""+kursTabelle.get(i + 2), i / 5 + 1, 1); // erzeugt
																	// Namen
			Tabelle.setValueAt(kursTabelle.get(i + 3), i / 5 + 1, 2); // erzeugt
																	// Wahl
			Tabelle.setValueAt(kursTabelle.get(i + 4),
								i / 5 + 1, 3); // erzeugt Wunsch
			}
		}
		TableColumnModel model = Tabelle.getColumnModel();
		TableColumn column = model.getColumn(0);
		column.setMaxWidth(50);
		column = model.getColumn(2);
		column.setMaxWidth(90);
		column = model.getColumn(3);
		column.setMaxWidth(70);
		Tabelle.setEnabled(false);
		
		scrollpane.add(Tabelle);
		scrollpane.setVisible(true);
		this.setVisible(true);}

}
