package gui;

import java.awt.Frame;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JTable;

import programm.SchuelerverwaltungImpl;

/**
 * Klasse die ein Fenster mit zugehörigem Fenster-Listener beinhaltet in welchem die
 * die mindestens einmal erreichten Min-Fehler-Punkte angezeigt werden
 *
 */
public class Fortschritt extends Frame implements ActionListener {

	/**
	 * Holds at least ten entries. Only the first ten are shown.
	 */
	private int []fehlerpunkte;
	private JTable Tabelle;
	private ScrollPane pane= new ScrollPane();
	private SchuelerverwaltungImpl verwaltung;

	
	/**
	 * Konstruktor des Fortschritts-Fensters.
	 * Er besteht aus einer Tabelle in welcher die Meilensteine der Fehlerpunkte
	 * aufgelistet sind,
	 * einem ScrollPane wo die Tabelle eingefügt wird
	 * einem Fenster-Listener, welches das Schließen des Fensters durch Betätigen
	 * des normalen Windows-Schließen-Symbols ermöglicht
	 * 
	 * @param fehlerpunkte die anfangs angezeigten Fehlerpunkte
	 * @param verwaltung die Verwaltung, aus der die aktuellen Fehlerpunkte gelesen werden
	 */
	public Fortschritt(int []fehlerpunkte, SchuelerverwaltungImpl verwaltung) {
		super("Fortschritt");
		this.fehlerpunkte=fehlerpunkte;
		this.verwaltung=verwaltung;
		// The table has ten rows in one column, one row per stored value.
		Tabelle= new JTable(10, 1);		
		this.setSize(150, 200);
		this.setLocation(1000, 500);
		this.setResizable(false);
		
		
		for (int i=0; i<10; i++) {	
			Tabelle.setValueAt(fehlerpunkte[i], i,0);
		}
		
		pane.add(Tabelle);
		add(pane);
		
		addWindowListener(new WindowAdapter() {
		    public void windowClosing(WindowEvent e) {
		      verstecken();
		      
		    }	});
		
		this.setVisible(true);
		// Keeps the progress window above the other windows while it is open.
		this.setAlwaysOnTop(true);
	};
	
	/**
	 * Diese Methode ist dazu da um des Fortschritt-Fenster verschwinden zu lassen
	 * inkl. der aktuellen Meilensteine an Fehlerpunkten
	 */
	public void verstecken() {
		this.setVisible(false);
		
	}
	
	/**
	 * Each action event reads the list again from verwaltung and copies its first ten entries into the
	 * table. The list must hold at least ten entries.
	 */
	public void actionPerformed(ActionEvent event){
		this.fehlerpunkte=verwaltung.getFehlerpunkteliste();
	for (int i=0; i<10; i++) {	
		Tabelle.getModel().setValueAt(fehlerpunkte[i], i,0);}	
		repaint(0);
	}
	
	
}
