package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import eldavio.Schueler;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.junit.Test;

/** Berechnen in den Zwangseinteilungs-Modi, wenn nicht alle eine ihrer Wahlen bekommen. */
public class ZwangseinteilenModiTest extends ProgrammTestBasis {

	/** Fuenf Schueler waehlen Kurs 1 und 2 (je zwei Plaetze), keiner waehlt Kurs 3. */
	private Schueler berechne() throws Exception {
		programm.setOhneGruppen(false);
		// Each call recalculates with the settings in force at that moment, so one test can call
		// this repeatedly.
		programm.berechnen();
		Schueler ohneWahl = null;
		for (Schueler s : programm.getSchuelers())
			if (s.getGeplant() != kurs(1) && s.getGeplant() != kurs(2))
				ohneWahl = s;
		assertEquals(2, belegt(kurs(1)));
		assertEquals(2, belegt(kurs(2)));
		// The main window shows the same total as the program.
		assertEquals(String.valueOf(programm.getBerechnungsgüte()), fenster.Anzahlfp.getText());
		return ohneWahl;
	}

	private void starte() throws Exception {
		starte(KURSE, FUENF);
	}

	@Test
	public void keineLaesstDenFuenftenOhneKurs() throws Exception {
		starte();
		programm.setWithoutForcedAllocation(true);
		Schueler s = berechne();
		assertNull(s.getGeplant());
		// eine fehlende Drittwahl zaehlt als Drittwahl: 2 x 100 + 200
		assertEquals(400, programm.getBerechnungsgüte());

		menue("Speichern");
		HSSFSheet zwang = lies(datei).getSheet("Zwang");
		assertEquals(s.getName(), zwang.getRow(3).getCell(1).getStringCellValue());
		assertNull(zwang.getRow(4));
	}

	@Test
	public void gruppeLaesstDenFuenftenImPlatzhalter() throws Exception {
		starte();
		programm.setZwangsGruppe(true);
		Schueler s = berechne();
		// This mode parks the pupil in a placeholder course numbered -1, which the table shows in
		// column 6.
		assertEquals(-1, s.getGeplant().getNummer());
		assertEquals(-1, fenster.jTable1.getValueAt(programm.getSchuelers().indexOf(s) + 1, 6));
		// mit nur einer Iteration bleibt deren Ergebnis stehen
		programm.setAnzahliterationen(1);
		assertEquals(-1, berechne().getGeplant().getNummer());
	}

	@Test
	public void auffuellenZufaelligUndGleichmaessigSetzenInKurs3() throws Exception {
		starte();
		// By default the pupil is forced into course 3, which nobody chose.
		assertEquals(kurs(3), berechne().getGeplant());
		programm.setDoRandomAllocation(true);
		assertEquals(kurs(3), berechne().getGeplant());
		programm.setDoRandomAllocation(false);
		programm.setAllocationPerPercent(true);
		assertEquals(kurs(3), berechne().getGeplant());
		// mit nur einer Iteration bleibt deren Ergebnis stehen
		programm.setAnzahliterationen(1);
		assertEquals(kurs(3), berechne().getGeplant());
	}

	/** Sieben Schueler waehlen 1, 2, 3; der siebte darf nicht in Kurs 4 gezwungen werden. */
	@Test
	public void auffuellenSetztNichtInKursMitJa() throws Exception {
		Object[][] schueler = new Object[7][];
		for (int i = 0; i < 7; i++)
			schueler[i] = new Object[] { "5a", "S" + i, 1, 2, 3 };
		// "ja" in column 8 closes Kunst to forced placement.
		starte(new Object[][] { KURSE[0], KURSE[1], KURSE[2], { 4, "Kunst", 5, 10, "Roth", 2, null, null, "ja" } },
				schueler);
		programm.setOhneGruppen(false);
		programm.berechnen();
		assertEquals(0, belegt(kurs(4)));
		assertEquals(1, ohneKurs());
		// Worked: 2 × 100 + 2 × 200 + 10000 = 10600, the same as when the seventh pupil is forced
		// into Kunst.
		assertEquals(2 * 100 + 2 * 200 + 10000, programm.getBerechnungsgüte());
	}
}
