/*
 * Shows every course name in a drop-down with an Ok button. Confirming finds the choice table's
 * row for the chosen course, then opens a course list window with the shared table, course list
 * and student list. Closing the frame only hides it.
 */
package gui;

import eldavio.Kurs;
import eldavio.Schueler;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.LinkedList;

import javax.swing.JButton;

public class KurswahlPopUp extends Frame implements ActionListener, ItemListener{

	Choice auswahl = new Choice();
	JButton   ok = new JButton ();
	String [][] kurswahlTabelle;
	LinkedList kursTabelle;
	LinkedList<Kurs> kurse;
	LinkedList<Schueler> schueler;

	KurswahlPopUp(String[][] kurswahlDaten, LinkedList<Kurs> kurse, LinkedList<Schueler> schueler) {
		super("Kurs wählen");
		
		this.kurswahlTabelle = kurswahlDaten;
		this.kurse=kurse;
		this.schueler = schueler;
		
		setSize (300, 50);
		setBackground(Color.lightGray);
		try {
			jbInit ();
		} catch (Exception e) {
			e.printStackTrace();
		}
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				verstecken();
			}
		});
		setVisible (true);
	}

	private void jbInit() {
		ok.setText("Ok");

		for(Kurs k: kurse){
			auswahl.add(k.getName());
		}


		this.add(auswahl, BorderLayout.CENTER);
		this.add(ok,  BorderLayout.EAST);

		auswahl.addItemListener(this);
		ok.addActionListener (this);

	}

	public void itemStateChanged (ItemEvent ie){
		repaint();
	}

	protected void verstecken() {

		setVisible(false);
	}

	public void actionPerformed (ActionEvent ae) {

		// A JButton's action command defaults to its text, so this test depends on the label set
		// in jbInit.
		if (ae.getActionCommand().equals("Ok")){

			// Rows are matched by their first column against the chosen name, and the loop assumes
			// the table has at least as many rows as there are courses; non-null entries from
			// column 2 on are collected.
			for (int j = 0; j< kurse.size(); j++){
				if(kurswahlTabelle [j][0].equals(auswahl.getSelectedItem() )){
					kursTabelle = new LinkedList<String>();
					for(int i = 2; i< kurswahlTabelle[j].length; i++){

						if (kurswahlTabelle[j][i] != null){
							kursTabelle.add(kurswahlTabelle[j][i]);
						}

					}
					break;
				}
			}

			setVisible(false);

			// One list window opens per course whose name equals the selection, so duplicate
			// course names open several windows.
			for (Kurs k: kurse){
				if(k.getName().equals(auswahl.getSelectedItem()))
					new Kurslistefenster (kurswahlTabelle, kurse, schueler);
			}
			return;
		}
	}
}
