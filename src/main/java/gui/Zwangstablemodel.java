package gui;

import javax.swing.table.DefaultTableModel;

/**
 * Tabellenmodell der Zwangseinteilung: Zeile 0 enthaelt die Ueberschriften, jede weitere Zeile
 * einen Schueler. Nur die Spalte "Geplant" (5) der Schuelerzeilen kann bearbeitet werden.
 */
public class Zwangstablemodel extends DefaultTableModel {

	public Zwangstablemodel(int rows, int columns) {
		super(rows, columns);
	}

	public boolean isCellEditable(int row, int column) {
		return row > 0 && column == 5;
	}
}
