/*
 * Tests the settings window. Saving writes Einstellungen.doc, and a new SchuelerverwaltungImpl
 * reads every value back, which the window shows again when reopened. Invalid error points or
 * iteration counts open a dialog, keep the window visible and write no file.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;

import org.junit.Test;

import programm.SchuelerverwaltungImpl;

public class EinstellungenTest extends ProgrammTestBasis {

	/**
	 * Builds a window on a fresh program; text fields 3, 4 and 5 hold the error points that come
	 * back as getFehlerpunkte2, getFehlerpunkte3 and getFehlerpunkte0, and field 6 holds the
	 * iteration count.
	 */
	private Einstellungenfenster fenster(String zweite, String dritte, String zwang, String iterationen) {
		Einstellungenfenster e = new Einstellungenfenster(new SchuelerverwaltungImpl());
		e.jTextField1.setText("/tmp/kurse.xls");
		e.jTextField3.setText(zweite);
		e.jTextField4.setText(dritte);
		e.jTextField5.setText(zwang);
		e.jTextField6.setText(iterationen);
		return e;
	}

	/**
	 * Returns whether saving opened a dialog, which is how a rejected input is detected.
	 */
	private static boolean speichern(final Einstellungenfenster e) {
		return schliesseDialoge(new Runnable() {
			public void run() {
				e.actionPerformed(new ActionEvent(e, ActionEvent.ACTION_PERFORMED, "Speichern"));
			}
		});
	}

	@Test
	public void speichernUndWiederLesen() throws Exception {
		Einstellungenfenster e = fenster("50", "150", "5000", "7");
		// Index 1 of auswahl reads back as stufe1 on and stufe2 off; index 2 of zwng reads back as
		// allocation by percent with groups.
		e.auswahl.select(1);
		e.zwng.select(2);
		e.details.setState(true);
		e.random.setState(false);
		e.einstellungenxls.setState(true);
		// A successful save shows no dialog and hides the window.
		assertFalse(speichern(e));
		assertFalse(e.isVisible());
		assertTrue(EINSTELLUNGEN.exists());

		SchuelerverwaltungImpl p = new SchuelerverwaltungImpl();
		assertEquals(50, p.getFehlerpunkte2());
		assertEquals(150, p.getFehlerpunkte3());
		assertEquals(5000, p.getFehlerpunkte0());
		assertEquals(7, p.getAnzahliterationen());
		assertEquals("/tmp/kurse.xls", p.getDateipfad());
		assertTrue(p.isStufe1());
		assertFalse(p.isStufe2());
		assertTrue(p.isAllocationPerPercent());
		assertFalse(p.isOhneGruppen());
		assertFalse(p.isDoRandom());
		assertTrue(p.isShowDetails());
		assertTrue(p.isEinstellungeninxls());
		Einstellungenfenster wieder = new Einstellungenfenster(p);
		assertEquals(2, wieder.zwng.getSelectedIndex());
		assertEquals(1, wieder.auswahl.getSelectedIndex());
	}

	@Test
	public void ungueltigeFehlerpunkteWerdenAbgelehnt() throws Exception {
		// Rejected cases: a negative value, second-choice points above third-choice points (5 over
		// 3), third-choice points above forced points (30 over 10), and text instead of a number.
		String[][] falsch = { { "-1", "2", "3" }, { "5", "3", "10" }, { "1", "30", "10" },
				{ "1", "x", "10" } };
		for (String[] f : falsch) {
			Einstellungenfenster e = fenster(f[0], f[1], f[2], "100");
			assertTrue(speichern(e));
			assertTrue(e.isVisible());
		}
		assertTrue(speichern(fenster("1", "2", "3", "viele")));
		assertFalse(EINSTELLUNGEN.exists());
		// All zeros are accepted, so equal values pass and only the write of this save creates the
		// file.
		assertFalse(speichern(fenster("0", "0", "0", "1")));
		assertTrue(EINSTELLUNGEN.exists());
	}
}
