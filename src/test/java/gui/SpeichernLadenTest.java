/*
 * Tests saving a calculated result into the input workbook and loading planned courses back from
 * it. Saving appends sheets for the preview, missing choices, forced placements and one per
 * course, plus settings when asked. The tests read the written file with POI and check single
 * cells. Dialogs for a target that cannot be written or a missing source are counted through
 * schliesseDialoge.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

public class SpeichernLadenTest extends ProgrammTestBasis {

	private void berechne() throws Exception {
		// Theater carries the place "Aula" in column 6; Ben has only two choices and Carl's first
		// choice 9 does not exist, which feeds the Fehlt sheet.
		Object[][] kurse = { { 1, "Theater", 5, 10, "Meier", 2, "Aula" }, KURSE[1], KURSE[2] };
		starte(kurse, new Object[][] {
				{ "5a", "Anna", 1, 2, 3 }, { "5a", "Ben", 1, 2 }, { "5b", "Carl", 9, 2, 3 } });
		programm.setStufe1(false);
		programm.setDoRandom(false);
		programm.berechnen();
	}

	/**
	 * Reads a text cell; a row or cell that is not there ends in a NullPointerException, as POI
	 * returns null for it.
	 */
	private static String text(HSSFSheet s, int zeile, int spalte) {
		return s.getRow(zeile).getCell(spalte).getStringCellValue();
	}

	@Test
	public void speichernMitDetailsUndEinstellungen() throws Exception {
		berechne();
		programm.setShowDetails(true);
		programm.setEinstellungeninxls(true);
		menue("Speichern");

		HSSFWorkbook wb = lies(datei);
		// With details and settings switched on, there are nine sheets in this order, with P01 to
		// P03 one for each course.
		String[] blaetter = { "Kurse", "Schueler", "Vorschau", "Fehlt", "Zwang", "P01", "P02", "P03",
				"Einstellungen" };
		assertEquals(blaetter.length, wb.getNumberOfSheets());
		for (int i = 0; i < blaetter.length; i++)
			assertEquals(blaetter[i], wb.getSheetName(i));
		// Column 6 of the Schueler sheet gets each student's planned course number, in the order
		// of getSchuelers, from row 1 on.
		for (int i = 1; i <= 3; i++)
			assertEquals(programm.getSchuelers().get(i - 1).getGeplant().getNummer(),
					(int) wb.getSheetAt(1).getRow(i).getCell(6).getNumericCellValue());

		HSSFSheet fehlt = wb.getSheet("Fehlt");
		assertEquals("5a Ben", text(fehlt, 3, 0));
		assertEquals("2 Wahlen", text(fehlt, 3, 1));
		assertEquals("5b Carl: Projekt 9 existiert nicht", text(fehlt, 3, 3));
		// No student was forced into a course, so the Zwang sheet has no row 3.
		assertNull(wb.getSheet("Zwang").getRow(3));

		// The course sheet shows the course name with its triple in row 0, the place in row 2, the
		// header in row 4 and the first student in row 5.
		HSSFSheet p1 = wb.getSheet("P01");
		assertEquals("Theater (2/2/0)", text(p1, 0, 1));
		assertEquals("Aula", text(p1, 2, 1));
		assertEquals("Wahl", text(p1, 4, 2));
		assertEquals("5a", text(p1, 5, 0));
		assertEquals("Erstwahl", text(p1, 5, 2));
		assertEquals("1/2/3", text(p1, 5, 3));
		assertEquals("2 Teilnehmer gesamt, davon:", text(p1, 8, 1));
		assertEquals("2 Erstwahlen,", text(p1, 9, 1));
		assertEquals("Bestmoeglich ohne Gruppe", text(wb.getSheet("Einstellungen"), 8, 1));
	}

	@Test
	public void speichernDruckversion() throws Exception {
		berechne();
		menue("Speichern");
		HSSFWorkbook wb = lies(datei);
		// Without details and settings there is no Einstellungen sheet, and the Wahl column of the
		// course sheets stays empty.
		assertEquals(8, wb.getNumberOfSheets());
		HSSFSheet p1 = wb.getSheet("P01");
		assertEquals("", text(p1, 4, 2));
		assertEquals("Anna", text(p1, 5, 1));
		assertEquals("", text(p1, 5, 2));
	}

	@Test
	public void speichernMeldetNichtSchreibbaresZielUndFehlendeQuelle() throws Exception {
		berechne();
		assertTrue(speichernUnter(fenster, new File(ordner.getRoot(), "fehlt/ziel.xls").getPath()));
		datei.delete();
		assertTrue(schliesseDialoge(new Runnable() {
			public void run() {
				menue("Speichern");
			}
		}));
	}

	@Test
	public void belegungLadenLiestGeplanteKurse() throws Exception {
		// The seventh values 2 and 3 are the Geplant column, which normal reading leaves unset.
		starte(KURSE, new Object[][] {
				{ "5a", "Anna", 1, 2, 3, null, 2 }, { "5a", "Ben", 1, 2, 3, null, 3 } });
		assertNull(schueler("Anna").getGeplant());
		programm.einlesen(true);
		assertSame(kurs(2), schueler("Anna").getGeplant());
		assertSame(kurs(3), schueler("Ben").getGeplant());
		// einlesen(true) takes the planned courses from the file: Anna's second choice 100 plus
		// Ben's third choice 200.
		assertEquals(100 + 200, programm.getBerechnungsgüte());
	}
}
