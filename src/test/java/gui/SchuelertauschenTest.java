package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;

import org.junit.Test;

public class SchuelertauschenTest extends ProgrammTestBasis {

	/** Anna (5a) sitzt in Kurs 1, Ben (9a) in Kurs 2, Carl (5a) in Kurs 3; Kurs 3 nur bis 8. */
	private Schuelertauschen starte() throws Exception {
		Object[][] kurse = { KURSE[0], KURSE[1], { 3, "Sport", 5, 8, "Koch", 2 } };
		starte(kurse, new Object[][] { { "5a", "Anna", 1 }, { "9a", "Ben", 2 }, { "5a", "Carl", 3 } });
		programm.berechnen();
		return new Schuelertauschen(programm.getKurse(), programm.getSchuelers(), fenster);
	}

	private static boolean tausche(final Schuelertauschen t, int links, int rechts) throws Exception {
		t.auswahl.setSelectedIndex(links);
		t.auswahl2.setSelectedIndex(rechts);
		return schliesseDialoge(new Runnable() {
			public void run() {
				t.actionPerformed(new ActionEvent(t, ActionEvent.ACTION_PERFORMED, "Tauschen"));
			}
		});
	}

	@Test
	public void zweiSchuelerTauschenIhreKurse() throws Exception {
		Schuelertauschen t = starte();
		// Both lists follow getSchuelers order: 0 Anna, 1 Ben, 2 Carl. A dialog appears even when
		// the swap goes through.
		assertTrue(tausche(t, 0, 1));
		assertSame(kurs(2), schueler("Anna").getGeplant());
		assertSame(kurs(1), schueler("Ben").getGeplant());
		// The main table is updated at once: column 6 holds the planned course.
		assertEquals(2, fenster.jTable1.getValueAt(1, 6));
		assertEquals(1, fenster.jTable1.getValueAt(2, 6));
	}

	@Test
	public void ohneZustimmungWirdNichtGetauscht() throws Exception {
		Schuelertauschen t = starte();
		// derselbe Schueler auf beiden Seiten
		assertTrue(tausche(t, 2, 2));
		// Ben ist fuer Kurs 3 zu alt; der geschlossene Dialog zaehlt als Nein
		assertTrue(tausche(t, 2, 1));
		// Neither attempt changed a placement.
		assertSame(kurs(2), schueler("Ben").getGeplant());
		assertSame(kurs(3), schueler("Carl").getGeplant());
	}
}
