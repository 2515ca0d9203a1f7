/*
 * Tests the manual forced allocation window after a calculation. Its table lists only the students
 * who were placed outside their choices, and only their Geplant cell can be edited, as
 * Zwangstablemodel allows. Speichern writes the edited course number to the student and the main
 * table and hides the window. An empty cell leaves the student without a course.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;

import javax.swing.JTable;

import org.junit.Test;

public class ZwangseinteilungTest extends ProgrammTestBasis {

	@Test
	public void gesetzterKursWirdUebernommen() throws Exception {
		// Five students choose only courses 1 and 2 of two places each, so one of them has to go
		// elsewhere.
		Object[][] kurse = { KURSE[0], KURSE[1], KURSE[2], { 4, "Kunst", 5, 10, "Roth", 2 } };
		starte(kurse, FUENF);
		// The menu starts the calculation, and the test polls the berechnet flag every 20 ms for
		// up to 20 seconds before reading the result.
		menue("Berechnen");
		long ende = System.currentTimeMillis() + 20000;
		while (!fenster.berechnet && System.currentTimeMillis() < ende)
			Thread.sleep(20);
		Zwangseinteilung z = new Zwangseinteilung(programm, fenster);
		// jTable1 is a private field of the window, so it is read through reflection.
		JTable tabelle = (JTable) feld(z, "jTable1");

		// nur Emil bekam keine seiner Wahlen und wurde in Kurs 3 gezwungen
		assertEquals(2, tabelle.getRowCount());
		String name = (String) tabelle.getValueAt(1, 1);
		assertSame(kurs(3), schueler(name).getGeplant());
		assertEquals("3", tabelle.getValueAt(1, 5));
		assertTrue(tabelle.isCellEditable(1, 5));
		assertFalse(tabelle.isCellEditable(1, 4));
		assertFalse(tabelle.isCellEditable(0, 5));

		tabelle.setValueAt("4", 1, 5);
		z.actionPerformed(new ActionEvent(z, ActionEvent.ACTION_PERFORMED, "Speichern"));
		assertSame(kurs(4), schueler(name).getGeplant());
		// The main table's row is the list index plus one, because row 0 holds the header.
		int zeile = programm.getSchuelers().indexOf(schueler(name)) + 1;
		assertEquals(4, fenster.jTable1.getValueAt(zeile, 6));
		assertFalse(z.isVisible());
	}

	@Test
	public void leereZelleLaesstDenSchuelerOhneKurs() throws Exception {
		// Six students share the four places of courses 1 and 2, and without forced allocation two
		// of them stay without a course.
		starte(KURSE, new Object[][] {
				{ "5a", "Anna", 1, 2 }, { "5a", "Ben", 1, 2 }, { "5a", "Carl", 1, 2 },
				{ "5a", "Dora", 1, 2 }, { "5a", "Emil", 1, 2 }, { "5a", "Fritz", 1, 2 } });
		programm.setOhneGruppen(false);
		programm.setWithoutForcedAllocation(true);
		programm.berechnen();
		Zwangseinteilung z = new Zwangseinteilung(programm, fenster);
		JTable tabelle = (JTable) feld(z, "jTable1");
		assertEquals(3, tabelle.getRowCount());
		// Only row 1 gets a course; row 2 stays empty, which Zwangstablemodel returns as "" and
		// which leaves that student without a course.
		tabelle.setValueAt("3", 1, 5);
		z.actionPerformed(new ActionEvent(z, ActionEvent.ACTION_PERFORMED, "Speichern"));
		assertSame(kurs(3), schueler((String) tabelle.getValueAt(1, 1)).getGeplant());
		assertNull(schueler((String) tabelle.getValueAt(2, 1)).getGeplant());
		assertFalse(z.isVisible());
	}
}
