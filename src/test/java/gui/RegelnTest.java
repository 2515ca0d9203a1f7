package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import eldavio.Schueler;

import org.junit.Test;

/** Regeln, auf denen Berechnen ruht (Modus "Bestmoeglich ohne Gruppen", wo nicht anders gesagt). */
public class RegelnTest extends ProgrammTestBasis {

	@Test
	public void kursUnterMinimalbelegungFaelltWeg() throws Exception {
		// Sport needs at least 2 pupils (column 9), but only Dora puts it first.
		Object[][] kurse = { KURSE[0], KURSE[1], { 3, "Sport", 5, 10, "Koch", 2, null, null, null, 2 } };
		starte(kurse, new Object[][] { { "5a", "Anna", 1, 2, 3 }, { "5a", "Ben", 1, 2, 3 },
				{ "5a", "Carl", 2, 3, 1 }, { "5a", "Dora", 3, 1, 2 } });
		assertEquals(2, kurs(3).getMinimalbelegung());
		programm.berechnen();
		// A dropped course ends up with a maximum of 0.
		assertEquals(0, kurs(3).getMaximalbelegung());
		assertEquals(0, belegt(kurs(3)));
		// Dora kommt in eine ihrer anderen Wahlen, und jemand bekommt dafuer seine Zweitwahl
		for (Schueler s : programm.getSchuelers())
			assertNotNull(s.getName(), s.getGeplant());
		// Every way of placing Dora elsewhere costs 200 here: her third choice, or her second plus
		// one other pupil's second.
		assertEquals(200, programm.getBerechnungsgüte());
	}

	@Test
	public void kursMitJaNimmtKeineZwangseinteilung() throws Exception {
		// "ja" in column 8 closes Sport to forced placement. FUENF only chooses courses 1 and 2,
		// so the fifth pupil stays without a course.
		Object[][] kurse = { KURSE[0], KURSE[1], { 3, "Sport", 5, 10, "Koch", 2, "Halle", "8:00", "ja" } };
		starte(kurse, FUENF);
		programm.berechnen();
		assertEquals(0, belegt(kurs(3)));
		assertEquals(1, ohneKurs());
	}

	/** Modus "auffuellen", Gruppen zuerst: die Dreiergruppe bekommt ihre Zweitwahl, nicht die Drittwahl. */
	@Test
	public void gruppeZuerstWirdNurEinmalEingeteilt() throws Exception {
		// Theater has 2 places and cannot take the group of three with number 7. Chor and Sport
		// have 3 places each.
		Object[][] kurse = { KURSE[0], { 2, "Chor", 5, 10, "Huber", 3 }, { 3, "Sport", 5, 10, "Koch", 3 } };
		starte(kurse, new Object[][] { { "5a", "Anna", 1, 2, 3, null, null, null, 7 },
				{ "5a", "Ben", 1, 2, 3, null, null, null, 7 }, { "5a", "Carl", 1, 2, 3, null, null, null, 7 } });
		programm.setOhneGruppen(false);
		// Random order is switched off so the result is repeatable.
		programm.setDoRandom(false);
		programm.setFirstGroup(true);
		programm.berechnen();
		assertEquals(0, belegt(kurs(3)));
		// The total of 100 equals a single second choice, not three.
		assertEquals(100, programm.getBerechnungsgüte());
	}

	/** Modus "Gruppe" mit zwei Stufen: ein Tausch, der nur schadet, wird zurueckgenommen. */
	@Test
	public void schlechterTauschWirdZurueckgenommen() throws Exception {
		// Theater and Chor have one place each, and Sport has two.
		Object[][] kurse = { { 1, "Theater", 5, 10, "Meier", 1 }, { 2, "Chor", 5, 10, "Huber", 1 }, KURSE[2] };
		starte(kurse, new Object[][] { { "5a", "Anna", 3, 1 }, { "5a", "Ben", 3, 2 }, { "5a", "Dora", 1, 3 },
				{ "5a", "Carl", 3, 1 } });
		programm.setOhneGruppen(false);
		programm.setDoRandom(false);
		programm.setZwangsGruppe(true);
		programm.berechnen();
		assertSame(kurs(1), schueler("Dora").getGeplant());
		assertSame(kurs(3), schueler("Carl").getGeplant());
		// Only Ben misses his first choice: he is in Chor, his second, at 100.
		assertEquals(100, programm.getBerechnungsgüte());
	}
}
