package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import eldavio.Schueler;

import org.junit.Test;

/** Regeln, auf denen Berechnen ruht (Modus "Bestmoeglich ohne Gruppen"). */
public class RegelnTest extends ProgrammTestBasis {

	@Test
	public void kursUnterMinimalbelegungFaelltWeg() throws Exception {
		Object[][] kurse = { KURSE[0], KURSE[1], { 3, "Sport", 5, 10, "Koch", 2, null, null, null, 2 } };
		starte(kurse, new Object[][] { { "5a", "Anna", 1, 2, 3 }, { "5a", "Ben", 1, 2, 3 },
				{ "5a", "Carl", 2, 3, 1 }, { "5a", "Dora", 3, 1, 2 } });
		assertEquals(2, kurs(3).getMinimalbelegung());
		programm.berechnen();
		assertEquals(0, kurs(3).getMaximalbelegung());
		assertEquals(0, belegt(kurs(3)));
		// Dora kommt in eine ihrer anderen Wahlen, und jemand bekommt dafuer seine Zweitwahl
		for (Schueler s : programm.getSchuelers())
			assertNotNull(s.getName(), s.getGeplant());
		assertEquals(200, programm.getBerechnungsgüte());
	}

	@Test
	public void kursMitJaNimmtKeineZwangseinteilung() throws Exception {
		Object[][] kurse = { KURSE[0], KURSE[1], { 3, "Sport", 5, 10, "Koch", 2, "Halle", "8:00", "ja" } };
		starte(kurse, FUENF);
		programm.berechnen();
		assertEquals(0, belegt(kurs(3)));
		int ohneKurs = 0;
		for (Schueler s : programm.getSchuelers())
			if (s.getGeplant() == null)
				ohneKurs++;
		assertEquals(1, ohneKurs);
	}
}
