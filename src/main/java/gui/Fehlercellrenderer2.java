package gui;

import java.awt.Color;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Die Klasse Fehlercellrenderer2 ist die Subklasse des Standardrenderers für Zellen und wird für die Fehlertabelle verwendet.
 * Durch die Überschreibung der Methode setValue wird der Hintergrund der Zellen, deren Inhalt ungültig ist, rot gefärbt.
 *
 */
public class Fehlercellrenderer2 extends DefaultTableCellRenderer{

	
	/**
	 * The header texts get a gray background and wrong class levels a red one. Missing or unknown
	 * entries get red text and set entries green text.
	 */
	public void setValue(Object value) {
	
		if(value!=null){
			String s = value.toString();
			// This uses reference comparison, so the gray header style applies only when the value
			// is the same String instance as these literals.
			if (s!="Schueler"&&s!="Wahl1"&&s!="Wahl2"&&s!="Wahl3"&&s!="Gesetzt") {			
			if (s.startsWith("Falsche Klassenstufe"))  setBackground(Color.RED);
			else setBackground(Color.WHITE);}
			else setBackground(Color.LIGHT_GRAY);
			if ((s=="Fehlt")||(s.endsWith("existiert nicht"))) setForeground(Color.RED);
			else {
				if (s.startsWith("Gesetzt"))setForeground(Color.GREEN.darker());
			else setForeground(Color.BLACK);}
			setText(s);
			setToolTipText(s);
		}else{setText("");
			setBackground(Color.WHITE);}
		return;
	}
}
