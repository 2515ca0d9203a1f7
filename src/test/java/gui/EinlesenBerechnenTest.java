/*
 * Tests reading the input workbook and running the calculation. Reading is checked for choice
 * filtering, class parsing, group building and where it stops. It also checks that the main
 * window's table and buttons are updated. The calculation tests check planned courses, the error
 * points and the warning when there are more students than places.
 */
package gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import eldavio.Gruppe;
import eldavio.Kurs;
import eldavio.Schueler;

import org.junit.Test;

public class EinlesenBerechnenTest extends ProgrammTestBasis {

	@Test
	public void einlesenFiltertWahlenUndBildetGruppen() throws Exception {
		// Sport is open only to grades 8 to 10 and Chor only to 5 to 7. Anna's third choice is the
		// text "2", and the row with no class ends reading, so "nach dem Ende" is never read.
		Object[][] kurse = { { 1, "Theater", 5, 10, "Meier", 4 }, { 2, "Chor", 5, 7, "Huber", 4 },
				{ 3, "Sport", 8, 10, "Koch", 4 } };
		starte(kurse, new Object[][] {
				{ "5a", "Anna", 3, 1, "2" },
				{ "5a", "Ben", 9, 1, 2 },
				{ "6b", "Carl", 1, 2, null, null, null, null, 7 },
				{ "6b", "Dora", 1, 2, null, null, null, null, 7 },
				{ "9c", "Emil", 1, 2, null, null, null, null, 7 },
				{ null, "ohne Klasse" }, { "5a", "nach dem Ende", 1 } });

		assertEquals(3, programm.getKurse().size());
		assertEquals(5, programm.getSchuelers().size());
		// Sport ist nicht fuer Klasse 5, Kurs 9 gibt es nicht: die spaeteren Wahlen ruecken vor
		assertArrayEquals(new Kurs[] { kurs(1), kurs(2), null }, schueler("Anna").getGewählt());
		assertArrayEquals(new Kurs[] { kurs(1), kurs(2), null }, schueler("Ben").getGewählt());
		// The unfiltered list keeps the raw choice numbers; Anna's textual "2" is read as the
		// number 2.
		Schueler roh = programm.getSchuelersUngefiltert().getFirst();
		assertEquals(3, roh.getWahl1());
		assertEquals(2, roh.getWahl3());
		assertEquals(5, schueler("Anna").getKlassenstufe());
		assertEquals('a', schueler("Anna").getKlasse());
		// Carl und Dora: gleiche Gruppennummer und gleiche Wahlen; Emil waehlt Chor, der fuer
		// Klasse 9 nicht zulaessig ist
		assertEquals(4, programm.getGruppen().size());
		Gruppe paar = null;
		for (Gruppe g : programm.getGruppen())
			if (g.getAnzahl() == 2)
				paar = g;
		assertNotNull(paar);
		assertSame(schueler("Carl"), paar.getSchuelers().getFirst());
		assertSame(schueler("Dora"), paar.getSchuelers().getLast());

		// Row 0 of the main table is the header, so Anna shows in row 1; Carl's group number 7
		// shows in column 7 of row 3.
		assertEquals("Anna", fenster.jTable1.getValueAt(1, 1));
		assertEquals("5a", fenster.jTable1.getValueAt(1, 0));
		assertEquals(7, fenster.jTable1.getValueAt(3, 7));
		// Berechnen is enabled after reading, and forced allocation stays disabled until a
		// calculation has run.
		assertTrue(fenster.Berechnen.isEnabled());
		assertFalse(fenster.ZwangseinteilungVornehmen.isEnabled());
	}

	@Test
	public void einlesenUeberspringtKursOhneNamenUndEndetAnFehlenderZeile() throws Exception {
		// The first start only creates the program and window; the test then points the program at
		// a second workbook and reads it again through the menu.
		starte(KURSE, FUENF);
		// Kurs 4 ohne Namen, Anna mit der Klasse als Zahl, dann eine fehlende Zeile
		Object[][] kurse = { KURSE[0], { 4 }, KURSE[1], KURSE[2] };
		// The null entry writes no row 2, so reading stops there and only Anna is read.
		Object[][] schueler = { { 5, "Anna", 1 }, null, { "5a", "nach der Luecke", 1 } };
		programm.setDateipfad(mappe(kurse, schueler).getPath());
		// kein Dateiauswahl-Dialog: die Datei wird gelesen
		assertFalse(schliesseDialoge(new Runnable() {
			public void run() {
				menue("Einlesen");
			}
		}));
		assertEquals(3, programm.getKurse().size());
		assertEquals(1, programm.getSchuelers().size());
		// eine Klasse als Zahl: Klassenstufe ohne Buchstabe
		assertEquals(5, schueler("Anna").getKlassenstufe());
		// A numeric class like 5 gives grade 5 and a blank class letter.
		assertEquals(' ', schueler("Anna").getKlasse());
		assertSame(kurs(1), schueler("Anna").getGewählt()[0]);
	}

	@Test
	public void berechnenMitStandardeinstellungen() throws Exception {
		// Anna's sixth value 3 is her Gesetzt course, so she is planned into Sport whatever the
		// others choose.
		starte(KURSE, new Object[][] {
				{ "5a", "Anna", 1, 2, 3, 3 },
				{ "5a", "Ben", 1, 2, 3 },
				{ "5a", "Carl", 1, 2, 3 },
				{ "5b", "Dora", 1, 2, 3 },
				{ "5b", "Emil", 1, 2, 3 } });
		assertTrue(programm.isOhneGruppen());
		programm.berechnen();

		assertSame(kurs(3), schueler("Anna").getGeplant());
		assertEquals(2, belegt(kurs(1)));
		assertEquals(2, belegt(kurs(2)));
		// Anna sitzt gesetzt in ihrer Drittwahl (200), zwei andere in ihrer Zweitwahl (je 100)
		assertEquals(400, programm.getBerechnungsgüte());
		assertEquals("400", fenster.Anzahlfp.getText());
		// Column 6 of the main table shows Anna's planned course number 3 after the calculation.
		assertEquals(3, fenster.jTable1.getValueAt(1, 6));
		assertTrue(fenster.ZwangseinteilungVornehmen.isEnabled());
	}

	@Test
	public void mehrSchuelerAlsPlaetzeWarntUndSperrtBerechnen() throws Exception {
		// Seven students all choose course 1, against six places in total, so reading shows a
		// dialog and Berechnen stays disabled; all seven are still read.
		starte(KURSE, new Object[][] { { "5a", "Anna", 1 } });
		Object[][] sieben = new Object[7][];
		for (int i = 0; i < 7; i++)
			sieben[i] = new Object[] { "5a", "S" + i, 1 };
		programm.setDateipfad(mappe(KURSE, sieben).getPath());
		assertTrue(schliesseDialoge(new Runnable() {
			public void run() {
				menue("Einlesen");
			}
		}));
		assertEquals(7, programm.getSchuelers().size());
		assertFalse(fenster.Berechnen.isEnabled());
	}
}
