/*
 * Lets the user pick two students, one in each of two identical lists, and swaps their planned
 * courses. Both lists are built from the student list in its own order, so a selected index maps
 * straight back to that list. Before swapping, each student is checked against the grade range of
 * the course they would move into, and every breach needs a confirmation. After the swap the
 * owning student management window is notified.
 */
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
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class Schuelertauschen extends Frame implements ActionListener{

    ScrollPane scrollpaneright = new ScrollPane();
    ScrollPane scrollpaneleft = new ScrollPane();

    JPanel Menueleiste = new JPanel();
    JButton Schließen = new JButton();
    JButton Tauschen = new JButton();
    JList auswahl = new JList();
    JList auswahl2 = new JList();
    JSplitPane Splitpane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,scrollpaneleft ,scrollpaneright);

    private LinkedList<Kurs> kurse;
    private LinkedList<Schueler> schueler;
    private Schuelerverwaltungfenster sft;

    

    public Schuelertauschen (LinkedList<Kurs> kurse, LinkedList<Schueler> schueler, Schuelerverwaltungfenster sft){

	super("Schüler tauschen");

    this.kurse = kurse;
    this.schueler = schueler;
    this.sft = sft;
    setSize (405,600);

	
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
	setVisible(true);
    setAlwaysOnTop(true);
    setResizable(false);


    }

    private void jbInit() throws Exception {
	Schließen.setText("Beenden");
	Tauschen.setText("Tauschen");
	this.add(Menueleiste, BorderLayout.SOUTH);
	this.add(Splitpane, BorderLayout.CENTER);

    String[] jschueler = new String[schueler.size()];
    int i = 0;
    for (Schueler s: schueler){
        // Each entry is grade, class, a parenthesis and the name, so grade 7 class b gives "7b) "
        // followed by the name.
        jschueler[i] = String.valueOf(s.getKlassenstufe()) + s.getKlasse() + ") " + s.getName();
        i++;
    }
    // These replace the empty lists made at field initialisation; they are created before being
    // put into the scroll panes, so the panes hold the filled lists.
    auswahl = new JList(jschueler);
    auswahl2 = new JList(jschueler);

    scrollpaneleft.add(auswahl);
    scrollpaneright.add(auswahl2);

	Schließen.addActionListener(this);
	Tauschen.addActionListener(this);

	Splitpane.setDividerLocation(200);
	Splitpane.setDividerSize(5);

	Menueleiste.add(Tauschen);
	Menueleiste.add(Schließen);

	}

    protected void verstecken(){
	setVisible(false);
    }

    public void actionPerformed(ActionEvent ae){

	// Beenden only hides the window; the code below still runs but changes nothing, since the
	// command is not Tauschen.
	if(ae.getActionCommand().equals("Beenden")){
	    verstecken();
	}

	int a1 = auswahl.getSelectedIndex();
	int a2 = auswahl2.getSelectedIndex();

	if(ae.getActionCommand().equals("Tauschen")){

        // getSelectedIndex returns -1 when nothing is chosen, so this rejects an empty selection
        // in either list as well as picking the same student twice.
        if(a1 == a2 || a1 < 0 || a2 < 0){
            JOptionPane.showMessageDialog(this, "Bitte zwei verschiedene Schüler auswählen");
            return;
        }

        Schueler s1 = schueler.get(a1);
        Schueler s2 = schueler.get(a2);

        Kurs k1 = s1.getGeplant();
        Kurs k2 = s2.getGeplant();

        int ok = 0;

        // No, or closing the dialog, aborts. Each of the four grade checks can stop the swap on its
        // own.
        if(k2.getMinklassenstufe()>s1.getKlassenstufe()){
            ok = JOptionPane.showOptionDialog(this, "Schüler " +s1.getName() + " erfüllt nicht die Mindestklassenstufe ("
                                                    + k2.getMinklassenstufe()+ ") für "+k2.getNummer() + ") "+ k2.getName() + ". Trotzdem fortfahren?",
                                                    "Fortfahren?", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
            if(ok != JOptionPane.YES_OPTION)
                return;
        }

        // Both checks on s1 use k2, the course s1 is about to receive.
        if(k2.getMaxklassenstufe()<s1.getKlassenstufe()){
            ok = JOptionPane.showOptionDialog(this, "Schüler " +s1.getName() + " überschreitet die Maximalklassenstufe ("
                                                    + k2.getMaxklassenstufe()+ ") für "+k2.getNummer() + ") "+ k2.getName() + ". Trotzdem fortfahren?",
                                                    "Fortfahren?", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
            if(ok != JOptionPane.YES_OPTION)
                return;
        }

        // s2 is checked against k1, the course it is about to receive.
        if(k1.getMinklassenstufe()>s2.getKlassenstufe()){
            ok = JOptionPane.showOptionDialog(this, "Schüler " +s2.getName() + " erfüllt nicht die Mindestklassenstufe ("
                                                    + k1.getMinklassenstufe()+ ") für "+k1.getNummer() + ") "+ k1.getName() + ". Trotzdem fortfahren?",
                                                    "Fortfahren?", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
            if(ok != JOptionPane.YES_OPTION)
                return;
        }

        if(k1.getMaxklassenstufe()<s2.getKlassenstufe()){
            ok = JOptionPane.showOptionDialog(this, "Schüler " +s2.getName() + " überschreitet die Maximalklassenstufe ("
                                                    + k1.getMaxklassenstufe()+ ") für "+k1.getNummer() + ") "+ k1.getName() + ". Trotzdem fortfahren?",
                                                    "Fortfahren?", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, null, null);
            if(ok != JOptionPane.YES_OPTION)
                return;
        }

        // k1 and k2 were read before either setter runs, so no temporary is needed and each
        // student ends in the other's former course.
        s1.setGeplant(k2);
        s2.setGeplant(k1);

        // Called only after both assignments have changed, so the owning window sees the completed
        // swap.
        sft.aktualisieren();

        JOptionPane.showMessageDialog(this, s1.getName() + " mit " + s2.getName() + " getauscht");

	}
    }

}
