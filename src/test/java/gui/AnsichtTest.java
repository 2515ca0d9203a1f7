/*
 * Tests the windows behind the Ansicht menu: the choice preview, the input error list, the course
 * lists and the error-point breakdown. Each test writes a workbook and reads it in through starte,
 * then opens a window through menue and finds it with offen. It then reads the window's table rows
 * through zeile and compares them with fixed arrays. The preview test also saves into the input
 * file, and checks a target that cannot be written, a source with one sheet and a deleted source.
 */
package gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

/** Die Fenster des Menues Ansicht. */
public class AnsichtTest extends ProgrammTestBasis {

	/**
	 * Turns one table row into strings so it can be compared with assertArrayEquals; an empty cell
	 * stays null, which is why the sum row's expected array starts with null.
	 */
	private static String[] zeile(JTable t, int zeile) {
		String[] werte = new String[t.getColumnCount()];
		for (int i = 0; i < werte.length; i++)
			werte[i] = t.getValueAt(zeile, i) == null ? null : t.getValueAt(zeile, i).toString();
		return werte;
	}

	@Test
	public void vorschauZaehltDieWahlenUndSpeichert() throws Exception {
		// Anna chooses 1, 2, 3, Ben 1, 2 and Carl 2, 1, 3, against three courses of two places
		// each.
		starte(KURSE, new Object[][] { { "5a", "Anna", 1, 2, 3 }, { "5a", "Ben", 1, 2 },
				{ "5a", "Carl", 2, 1, 3 } });
		menue("Vorschau");
		final Vorschaufenster v = offen(Vorschaufenster.class);
		// Kurs 1 ist mit zwei Erstwahlen voll, Kurs 2 mit einer halb: so stehen die
		// Zweitwahlen nach der Auslastung ihrer Erstwahl (voll, ab 75 %, ab 50 %)
		assertArrayEquals(new String[] { "1", "Theater", "2", "1 (0,0,1)", "0", "2" }, zeile(v.Tabelle, 1));
		// Anna's and Ben's second choice Chor lands in the first bracket of 2 (2,0,0), because
		// their first choice Theater already has its two first choices.
		assertArrayEquals(new String[] { "2", "Chor", "1", "2 (2,0,0)", "0", "2" }, zeile(v.Tabelle, 2));
		// Sum row: 2+1 first choices, 1+2 second choices, 2 third choices (Anna and Carl both name
		// Sport), and 3 x 2 = 6 places.
		assertArrayEquals(new String[] { null, "Summe", "3", "3", "2", "6" }, zeile(v.Tabelle, 5));

		// Speichern writes a "Vorschau" sheet into the input file, and its row 2 repeats the
		// table's Chor row.
		v.actionPerformed(new ActionEvent(v, ActionEvent.ACTION_PERFORMED, "Speichern"));
		HSSFRow row = lies(datei).getSheet("Vorschau").getRow(2);
		assertEquals("Chor", row.getCell(1).getStringCellValue());
		assertEquals("2 (2,0,0)", row.getCell(3).getStringCellValue());

		// ein Ziel, das sich nicht schreiben laesst, eine Quelle mit nur einem Blatt, eine fehlende
		assertTrue(speichernUnter(v, new File(ordner.getRoot(), "fehlt/vorschau.xls").getPath()));
		// Replaces the input file with a workbook holding only "Kurse"; after saving, the preview
		// sheet sits at index 1, right after that single sheet.
		HSSFWorkbook einBlatt = new HSSFWorkbook();
		einBlatt.createSheet("Kurse");
		FileOutputStream out = new FileOutputStream(datei);
		einBlatt.write(out);
		out.close();
		v.actionPerformed(new ActionEvent(v, ActionEvent.ACTION_PERFORMED, "Speichern"));
		assertEquals("Vorschau", lies(datei).getSheetName(1));
		// With the source deleted, saving opens a dialog, which schliesseDialoge closes and
		// reports.
		datei.delete();
		assertTrue(schliesseDialoge(new Runnable() {
			public void run() {
				v.actionPerformed(new ActionEvent(v, ActionEvent.ACTION_PERFORMED, "Speichern"));
			}
		}));
	}

	@Test
	public void eingabefehlerNachKlasseFehlendUndUngueltig() throws Exception {
		// Chor is limited to grades 5 to 7, so Ben from 9b cannot take it; Carl names the missing
		// course 7, and Dora has course 3 in the Gesetzt column.
		Object[][] kurse = { KURSE[0], { 2, "Chor", 5, 7, "Huber", 2 }, KURSE[2] };
		starte(kurse, new Object[][] { { "5a", "Anna", 1, 2, 3 }, { "9b", "Ben", 1, 2, 3 },
				{ "5a", "Carl", 1, 7 }, { "5a", "Dora", 2, 1, 3, 3 } });
		menue("Eingabe Fehler");
		Eingabefehler e = offen(Eingabefehler.class);
		assertArrayEquals(new String[] { "5a", "9b", "alle fehlenden", "alle ungültigen" }, e.jklassen);

		// mouseClicked reloads the table for the selected entry, and the test passes null for the
		// event; index 0 is class 5a, giving a header and three students.
		e.auswahl.setSelectedIndex(0);
		e.mouseClicked(null);
		assertEquals(4, e.Tabelle.getRowCount());
		assertArrayEquals(new String[] { "5a) Carl", "1) Theater", "Kursnummer 7 existiert nicht", "Fehlt" },
				zeile(e.Tabelle, 2));
		assertEquals("Gesetzt in 3) Sport", e.Tabelle.getValueAt(3, 1));

		// Index 2 lists every student with a missing choice, here only Carl.
		e.auswahl.setSelectedIndex(2);
		e.mouseClicked(null);
		assertEquals(2, e.Tabelle.getRowCount());
		assertEquals("5a) Carl", e.Tabelle.getValueAt(1, 0));

		// Index 3 lists every student with an invalid choice, here only Ben; his third choice
		// Sport still shows normally.
		e.auswahl.setSelectedIndex(3);
		e.mouseClicked(null);
		assertArrayEquals(new String[] { "9b) Ben", "1) Theater", "Falsche Klassenstufe: 2) Chor", "3) Sport" },
				zeile(e.Tabelle, 1));
		assertEquals(2, e.Tabelle.getRowCount());
	}

	/** Sieben Schueler waehlen 1, 2, 3 (je zwei Plaetze), einer muss in Kurs 4. */
	private void berechneSieben() throws Exception {
		// Seven students compete for six places in courses 1 to 3, so one of them ends up in
		// Kunst.
		Object[][] kurse = { KURSE[0], KURSE[1], KURSE[2], { 4, "Kunst", 5, 10, "Roth", 2 } };
		Object[][] schueler = new Object[7][];
		for (int i = 0; i < 7; i++)
			schueler[i] = new Object[] { "5a", "S" + i, 1, 2, 3 };
		starte(kurse, schueler);
		programm.berechnen();
	}

	@Test
	public void kurslistenZeigenDieTeilnehmer() throws Exception {
		berechneSieben();
		menue("Kurslisten anzeigen");
		Kurslistefenster k = offen(Kurslistefenster.class);
		assertEquals("04) Kunst (1/2/1)", k.jkurse[3]);
		k.auswahl.setSelectedIndex(3);
		k.mouseClicked(null);
		assertEquals(2, k.Tabelle.getRowCount());
		// Which of the seven goes to Kunst is not fixed in advance, so the name is found by
		// scanning for the student planned into course 4.
		String name = programm.getSchuelers().get(0).getName();
		for (int i = 0; i < 7; i++)
			if (programm.getSchuelers().get(i).getGeplant() == kurs(4))
				name = programm.getSchuelers().get(i).getName();
		assertArrayEquals(new String[] { "5a", name, "Zwang", "1/2/3" }, zeile(k.Tabelle, 1));
		k.auswahl.setSelectedIndex(0);
		k.mouseClicked(null);
		assertEquals("Erstwahl", k.Tabelle.getValueAt(2, 2));
	}

	@Test
	public void kurslisteMitAllenSchuelernInEinemKurs() throws Exception {
		// One course and two students who both choose it, so the course list holds a header row
		// plus two students.
		starte(new Object[][] { KURSE[0] }, new Object[][] { { "5a", "Anna", 1 }, { "5a", "Ben", 1 } });
		programm.berechnen();
		menue("Kurslisten anzeigen");
		Kurslistefenster k = offen(Kurslistefenster.class);
		assertEquals("01) Theater (2/2/0)", k.jkurse[0]);
		k.auswahl.setSelectedIndex(0);
		k.mouseClicked(null);
		assertEquals(3, k.Tabelle.getRowCount());
	}

	@Test
	public void aufschluesselungDerFehlerpunkte() throws Exception {
		berechneSieben();
		menue("Aufschlüsselung Fehlerpunkte");
		// The text fields at components 3, 5, 7 and 9 show the counts 2, 2, 2 and 1: first, second
		// and third choices and the one student placed outside his choices.
		AufschluesselungFehlerPunkte a = programm.getAfp();
		String[] anzahl = new String[4];
		for (int i = 0; i < 4; i++)
			anzahl[i] = ((JTextField) a.getComponent(3 + 2 * i)).getText();
		assertArrayEquals(new String[] { "2", "2", "2", "1" }, anzahl);
		// Two second choices at 100, two third choices at 200, and 10000 for the student in Kunst
		// give 10600.
		assertEquals(2 * 100 + 2 * 200 + 10000, programm.getBerechnungsgüte());
	}
}
