/*
 * Opens a small window that shows four read-only counts passed in by the caller: students who got
 * their first, second or third choice, and the forced-assignment count.
 */
package gui;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class AufschluesselungFehlerPunkte extends Frame {
	public AufschluesselungFehlerPunkte(int wahl1,int wahl2,int wahl3,int wahl0){
		super("Aufschlüsselung der Fehler Punkte");
		setSize(600,300);
		JLabel headline= new JLabel();
		JLabel headlinespace= new JLabel();
		JLabel lwahl1=new JLabel();
		JLabel lwahl2=new JLabel();
		JLabel lwahl3=new JLabel();
		JLabel lwahl0=new JLabel();
		JTextField fwahl1=new JTextField();
		JTextField fwahl2=new JTextField();
		JTextField fwahl3=new JTextField();
		JTextField fwahl0=new JTextField();
		headline.setText("Die Schueler haben folgende Wahlen bekommen:");
		
		lwahl1.setText("Erstwahl");
		lwahl2.setText("Zweitwahl");
		lwahl3.setText("Drittwahl");
		lwahl0.setText("Zwangseingeteilt");
		fwahl1.setText(""+wahl1);
		fwahl2.setText(""+wahl2);
		fwahl3.setText(""+wahl3);
		fwahl0.setText(""+wahl0);
		// Five rows of two cells: the headline paired with an empty label, then one label and its
		// count per row, filled in the order the components are added.
		setLayout(new GridLayout(5,2));

		setBackground(Color.lightGray);
		add(headline);
		add(headlinespace);
		
		add(lwahl1);
		add(fwahl1);
		add(lwahl2);
		add(fwahl2);
		add(lwahl3);
		add(fwahl3);
		add(lwahl0);
		add(fwahl0);
		fwahl1.setEditable(false);
		fwahl2.setEditable(false);
		fwahl3.setEditable(false);
		fwahl0.setEditable(false);
		
		// Closing hides the window instead of disposing it, so sichtbar can show the same instance
		// again.
		addWindowListener(new WindowAdapter(){
			public void windowClosing( WindowEvent e){verstecken();}
		});
		setVisible(true);
		// Keeps the already visible window above other windows.
		setAlwaysOnTop(true);
	}
	protected void verstecken() {setVisible(false);};
	public void sichtbar(){setVisible(true);};
}
