package gui;

import eldavio.Kurs;
import eldavio.Schueler;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

import programm.SchuelerverwaltungImpl;

/**
 * Startet das Programm wie main (ohne Einstellungen.doc) auf einer Eingabedatei, die der Test
 * schreibt, und bedient es ueber die Menuepunkte des Hauptfensters.
 */
public abstract class ProgrammTestBasis {

	/**
	 * Relative path, so the file lands in the working directory. It is deleted before and after
	 * each test so saved settings never carry over.
	 */
	static final File EINSTELLUNGEN = new File("Einstellungen.doc");

	@Rule
	public TemporaryFolder ordner = new TemporaryFolder();

	/** Jeder Test laeuft im Event-Dispatch-Thread, wie die Menuepunkte im Programm. */
	@Rule
	public TestRule imEventThread = new TestRule() {
		// The body runs inside invokeAndWait. Any failure is caught there and rethrown on the
		// JUnit thread; otherwise it would stay on the event thread and the test would pass.
		public Statement apply(final Statement test, Description d) {
			return new Statement() {
				public void evaluate() throws Throwable {
					final Throwable[] fehler = { null };
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							try {
								test.evaluate();
							} catch (Throwable t) {
								fehler[0] = t;
							}
						}
					});
					if (fehler[0] != null)
						throw fehler[0];
				}
			};
		}
	};

	protected SchuelerverwaltungImpl programm;
	protected Schuelerverwaltungfenster fenster;
	protected File datei;

	@Before
	public void ohneEinstellungen() {
		EINSTELLUNGEN.delete();
	}

	@After
	public void aufraeumen() {
		// Every frame is disposed, so offen() in a later test cannot pick up a window left from
		// this one.
		for (Frame f : Frame.getFrames())
			f.dispose();
		EINSTELLUNGEN.delete();
	}

	/** Zeilen der Kurse: Nummer, Name, von, bis, Leiter, Plaetze[, Ort, Zeit, Zwang, Minimum]. */
	static final Object[][] KURSE = {
			{ 1, "Theater", 5, 10, "Meier", 2 },
			{ 2, "Chor", 5, 10, "Huber", 2 },
			{ 3, "Sport", 5, 10, "Koch", 2 } };

	/** Fuenf Schueler der 5a waehlen Kurs 1 und 2, keine Drittwahl. */
	static final Object[][] FUENF = { { "5a", "Anna", 1, 2 }, { "5a", "Ben", 1, 2 }, { "5a", "Carl", 1, 2 },
			{ "5a", "Dora", 1, 2 }, { "5a", "Emil", 1, 2 } };

	/** Schreibt die Eingabedatei, startet das Programm und liest sie ueber "Einlesen" ein. */
	protected void starte(Object[][] kurse, Object[][] schueler) throws IOException {
		datei = mappe(kurse, schueler);
		programm = new SchuelerverwaltungImpl();
		try {
			// The main window is only reachable through the private field sf, so renaming that
			// field breaks every test.
			fenster = (Schuelerverwaltungfenster) feld(programm, "sf");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// The path has to be set before "Einlesen", otherwise reading opens a file chooser.
		programm.setDateipfad(datei.getPath());
		menue("Einlesen");
	}

	protected void menue(String punkt) {
		fenster.actionPerformed(new ActionEvent(fenster, ActionEvent.ACTION_PERFORMED, punkt));
	}

	/** Schueler: Klasse, Name, Wahl1, Wahl2, Wahl3, Gesetzt, Geplant, -, Gruppe; null: keine Zeile. */
	protected File mappe(Object[][] kurse, Object[][] schueler) throws IOException {
		HSSFWorkbook wb = new HSSFWorkbook();
		blatt(wb.createSheet("Kurse"), kurse);
		blatt(wb.createSheet("Schueler"), schueler);
		File f = ordner.newFile();
		FileOutputStream out = new FileOutputStream(f);
		wb.write(out);
		out.close();
		return f;
	}

	private static void blatt(HSSFSheet s, Object[][] zeilen) {
		// Row 0 is a heading; data starts at row 1. A null entry still uses its index, so it
		// leaves an empty row at i + 1.
		s.createRow(0).createCell(0).setCellValue("Kopf");
		for (int i = 0; i < zeilen.length; i++) {
			if (zeilen[i] == null)
				continue;
			HSSFRow row = s.createRow(i + 1);
			for (int j = 0; j < zeilen[i].length; j++) {
				// Numbers are written as doubles and anything else as text. A null cell is not
				// created at all.
				if (zeilen[i][j] instanceof Number)
					row.createCell(j).setCellValue(((Number) zeilen[i][j]).doubleValue());
				else if (zeilen[i][j] != null)
					row.createCell(j).setCellValue((String) zeilen[i][j]);
			}
		}
	}

	static HSSFWorkbook lies(File f) throws IOException {
		FileInputStream in = new FileInputStream(f);
		// The stream is closed even if the workbook cannot be parsed.
		try {
			return new HSSFWorkbook(in);
		} finally {
			in.close();
		}
	}

	protected Schueler schueler(String name) {
		for (Schueler s : programm.getSchuelers())
			if (s.getName().equals(name))
				return s;
		throw new AssertionError(name);
	}

	protected Kurs kurs(int nummer) {
		for (Kurs k : programm.getKurse())
			if (k.getNummer() == nummer)
				return k;
		throw new AssertionError(nummer);
	}

	protected int belegt(Kurs k) {
		int n = 0;
		for (Schueler s : programm.getSchuelers())
			if (s.getGeplant() == k)
				n++;
		return n;
	}

	protected int ohneKurs() {
		int n = 0;
		for (Schueler s : programm.getSchuelers())
			if (s.getGeplant() == null)
				n++;
		return n;
	}

	/** Das zuletzt geoeffnete, noch sichtbare Fenster dieser Klasse. */
	static <T> T offen(Class<T> klasse) {
		// Returns the last matching frame in Frame.getFrames() order, or null if none is showing.
		T offen = null;
		for (Frame f : Frame.getFrames())
			if (klasse.isInstance(f) && f.isShowing())
				offen = klasse.cast(f);
		return offen;
	}

	/** Liest ein privates Feld eines Fensters. */
	static Object feld(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Ruft speichern(ziel) eines Fensters auf, wie es "Speichern unter" nach der Dateiauswahl tut. */
	static boolean speichernUnter(final Object fenster, final String ziel) {
		return schliesseDialoge(new Runnable() {
			public void run() {
				try {
					// getDeclaredMethod finds only methods declared on the window's own class, not
					// inherited ones.
					Method m = fenster.getClass().getDeclaredMethod("speichern", String.class);
					m.setAccessible(true);
					m.invoke(fenster, ziel);
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			}
		});
	}

	/**
	 * Fuehrt aktion aus und schliesst dabei aus einem zweiten Thread jeden modalen Dialog, den sie
	 * oeffnet, statt auf ihn zu warten. Gibt zurueck, ob ein Dialog erschien.
	 */
	static boolean schliesseDialoge(Runnable aktion) {
		// A one-element array lets the anonymous thread report back.
		final boolean[] dialog = { false };
		Thread schliesser = new Thread() {
			public void run() {
				// A modal dialog blocks aktion on the event thread. This second thread disposes
				// such dialogs every 50 ms so aktion can continue.
				while (!isInterrupted()) {
					for (Window w : Window.getWindows())
						if (w instanceof Dialog && w.isShowing()) {
							dialog[0] = true;
							w.dispose();
						}
					try {
						sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		schliesser.start();
		try {
			aktion.run();
		} finally {
			// Interrupting in finally stops the polling even when aktion throws.
			schliesser.interrupt();
		}
		return dialog[0];
	}
}
