package gui;

import javax.swing.table.DefaultTableModel;

/**
 * Tabellenmodell der Zwangseinteilung: Zeile 0 enthaelt die Ueberschriften, jede weitere Zeile
 * einen Schueler. Nur die Spalte "Geplant" (5) der Schuelerzeilen kann bearbeitet werden. Eine
 * leere Zelle liefert "", so dass Zwangseinteilung sie wie jeden Text ohne Zahl behandelt.
 */
public class Zwangstablemodel extends DefaultTableModel {

	public Zwangstablemodel(int rows, int columns) {
		super(rows, columns);
	}

	/**
	 * Never returns null, so callers may use toString or equals on any cell.
	 */
	public Object getValueAt(int row, int column) {
		Object wert = super.getValueAt(row, column);
		return wert == null ? "" : wert;
	}

	public boolean isCellEditable(int row, int column) {
		// Row 0 holds headings, so it stays locked even in column 5.
		return row > 0 && column == 5;
	}
}
