/*
 * Assigns students to elective courses and scores the result in error points. The constructor
 * loads seventeen settings from the text file Einstellungen.doc, falling back to defaults, and
 * builds the main window; saveEinstellungen writes the settings back in the same order. einlesen
 * fills the inherited lists kurse, schuelers, schuelersUngefiltert and gruppen from the first two
 * sheets of an .xls workbook, and it must run before berechnen. berechnen repeats a greedy
 * placement of whole groups by first, second and third choice, then forced placement and swap
 * searches, and keeps the run with the fewest error points; it can instead hand over to
 * berechnenOhneGruppen for a per-student variant. Both paths end in pruefeMinimalbelegung, which
 * calls disable on the course furthest below its minimum and starts berechnen again, or otherwise
 * shows the final score.
 */
package programm;

import eldavio.Gruppe;
import eldavio.Kurs;
import eldavio.Schueler;

import gui.AufschluesselungFehlerPunkte;
import gui.Fortschritt;
import gui.Schuelerverwaltungfenster;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Random;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class SchuelerverwaltungImpl extends Schuelerverwaltung {

	/**
	 * After ten runs of berechnen, holds the ten lowest error-point totals, sorted ascending, so
	 * index 9 is the worst of the ten and the slot that a better run replaces. The same array
	 * object is handed to Fortschritt, and fort.actionPerformed is called after each change.
	 */
	private int[] fehlerpunkteliste = new int[10];
	/**
	 * Main window, built in the constructor on both paths; einlesen reports capacity through it
	 * and pruefeMinimalbelegung refreshes it, so neither may run before construction finishes.
	 */
	private Schuelerverwaltungfenster sf;

	/**
	 * Reads Einstellungen.doc with one setting per line, in the order saveEinstellungen writes.
	 * Any exception drops to the catch block with defaults, for example a missing file, fewer than
	 * seventeen lines (IndexOutOfBoundsException from get) or a non-numeric count
	 * (NumberFormatException).
	 */
	public SchuelerverwaltungImpl() {
		LinkedList<String> settings = new LinkedList<String>();
		int i = 0;
		boolean checker = true;
		try {
			// The path is relative, so the file is looked up in the process's working directory.
			FileReader fr = new FileReader("Einstellungen.doc");
			BufferedReader br = new BufferedReader(fr);
			// checker never changes, so the loop ends only through the break when readLine returns
			// null at end of file.
			while (checker) {
				String temp = br.readLine();
				if (temp == null) {
					break;
				}
				// i always equals the list size here, so add(i, temp) appends, and settings.get(n)
				// is line n of the file.
				settings.add(i, temp);
				i++;
			}
			fr.close();
			Fehlerpunkte2 = Integer.parseInt(settings.get(0));
			Fehlerpunkte3 = Integer.parseInt(settings.get(1));
			Fehlerpunkte0 = Integer.parseInt(settings.get(2));
			FehlerpunkteGruppe = Integer.parseInt(settings.get(3));
			Dateipfad = settings.get(4);
			// Only the exact text "true" sets a flag; "True", "1" or "true" with a trailing space
			// all read as false.
			if (settings.get(5).equals("true")) {
				stufe1 = true;
			} else {
				stufe1 = false;
			}
			if (settings.get(6).equals("true")) {
				stufe2 = true;
			} else {
				stufe2 = false;
			}
			if (settings.get(7).equals("true")) {
				doRandom = true;
			} else {
				doRandom = false;
			}
			if (settings.get(8).equals("true")) {
				firstGroup = true;
			} else {
				firstGroup = false;
			}
			if (settings.get(9).equals("true")) {
				withoutForcedAllocation = true;
			} else {
				withoutForcedAllocation = false;
			}
			if (settings.get(10).equals("true")) {
				doRandomAllocation = true;
			} else {
				doRandomAllocation = false;
			}
			if (settings.get(11).equals("true")) {
				allocationPerPercent = true;
			} else {
				allocationPerPercent = false;
			}
			if (settings.get(12).equals("true")) {
				zwangsGruppe = true;
			} else {
				zwangsGruppe = false;
			}
			Anzahliterationen = Integer.parseInt(settings.get(13));
			if (settings.get(14).equals("true")) {
				showDetails = true;
			} else {
				showDetails = false;
			}
			// ohneGruppen is only ever set to true here, never reset to false, so it keeps its earlier
			// value unless the line says "true".
			if (settings.get(15).equals("true")) {
				ohneGruppen = true;
			}
			if (settings.get(16).equals("true")) {
				einstellungeninxls = true;
			} else {
				einstellungeninxls = false;
			}

		} catch (Exception e) {
			// In the fallback the window is built before the defaults are assigned, while the
			// normal path builds it only after every setting is read.
			sf = new Schuelerverwaltungfenster(this);
			// Dateipfad, FehlerpunkteGruppe and showDetails are not set here, so they keep any
			// value parsed before the exception, or their earlier value.
			Fehlerpunkte2 = 100;
			Fehlerpunkte3 = 200;
			Fehlerpunkte0 = 10000;
			doRandom = true;
			firstGroup = false;
			stufe1 = true;
			stufe2 = true;
			withoutForcedAllocation = false;
			doRandomAllocation = false;
			allocationPerPercent = false;
			zwangsGruppe = false;
			setOhneGruppen(true);
			Anzahliterationen = 100;
			einstellungeninxls = false;
			return;
		}
		sf = new Schuelerverwaltungfenster(this);
	}

	/**
	 * Writes the seventeen settings joined by newlines, with no trailing newline; readLine still
	 * returns the last line. Booleans become "true" or "false" through string concatenation, so
	 * the constructor reads back the same values. FileWriter replaces the whole file.
	 */
	@Override
	public void saveEinstellungen() throws IOException,
			FileNotFoundException {
		String settings = getFehlerpunkte2() + "\n" + getFehlerpunkte3() + "\n"
				+ getFehlerpunkte0() + "\n" + getFehlerpunkteGruppe() + "\n"
				+ getDateipfad() + "\n" + isStufe1() + "\n" + isStufe2() + "\n" + isDoRandom()
				+ "\n" + isFirstGroup() + "\n" + isWithoutForcedAllocation() + "\n"
				+ isDoRandomAllocation() + "\n" + isAllocationPerPercent() + "\n"
				+ isZwangsGruppe() + "\n" + Anzahliterationen + "\n" + isShowDetails()
				+ "\n" + ohneGruppen + "\n" + einstellungeninxls;
		FileWriter fw = new FileWriter("Einstellungen.doc");
		fw.write(settings);
		fw.close();
	}

	/**
	 * Rebuilds all four lists from scratch, so earlier courses, students and groups are discarded.
	 * The first sheet holds courses and the second holds students; with ganz, the planned course
	 * in column 6 is also read and the plan is scored at the end. A malformed cell, such as text
	 * in a numeric column, makes POI throw and leaves the lists partly filled.
	 */
	@Override
	public void einlesen(boolean ganz) throws FileNotFoundException, IOException {
		kurse = new LinkedList<Kurs>();
		schuelers = new LinkedList<Schueler>();
		gruppen = new LinkedList<Gruppe>();
		schuelersUngefiltert = new LinkedList<Schueler>();

		// HSSF reads only the binary .xls format, so Dateipfad must name such a file.
		POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(Dateipfad));
		HSSFWorkbook wb = new HSSFWorkbook(fs);
		HSSFSheet sheet = wb.getSheetAt(0);

		// Row 0 is a header. Reading stops at the first missing row, and a row is skipped when its
		// name cell is missing or empty.
		for (int i = 1; i <= sheet.getLastRowNum(); i++) {
			HSSFRow row = sheet.getRow(i);
			// Columns 0 to 5 are passed to Kurs in the order 0, 1, 5, 2, 3, 4; columns 6 to 9 are
			// optional and are read separately below.
			HSSFCell[] cell = new HSSFCell[6];
			if (row == null) {
				break;
			}
			for (short j = 0; j < 6; j++) {
				cell[j] = row.getCell(j);
			}
			HSSFCell ort = row.getCell(6);
			HSSFCell zeit = row.getCell(7);
			HSSFCell zwang = row.getCell(8);
			HSSFCell minBel = row.getCell(9);
			// POI throws if the name cell holds a number, because getStringCellValue does not
			// convert numeric cells to text.
			if (cell[1] != null && !cell[1].getStringCellValue().equals("")) {
				Kurs k = new Kurs((int) cell[0].getNumericCellValue(),
						cell[1].getStringCellValue(),
						(int) cell[5].getNumericCellValue(),
						(int) cell[2].getNumericCellValue(),
						(int) cell[3].getNumericCellValue(),
						cell[4].getStringCellValue());
				if (ort != null) {
					// A numeric room such as 101 is cast to int first, so the location text is
					// "101" and not "101.0".
					if (ort.getCellType() == org.apache.poi.ss.usermodel.Cell.CELL_TYPE_NUMERIC) {
						int raum = (int) ort.getNumericCellValue();
						k.setOrt(raum + "");
					} else {
						k.setOrt(ort.getStringCellValue());
					}
				}
				if (zeit != null) {
					if (zeit.getCellType() == org.apache.poi.ss.usermodel.Cell.CELL_TYPE_NUMERIC) {
						// A numeric time is kept as a double, so 8 becomes the text "8.0".
						k.setZeit((zeit.getNumericCellValue()) + "");
					} else {
						k.setZeit(zeit.getStringCellValue());
					}
				}
				// Column 8 set to the number 1, or to ja, Ja or JA, turns off forced allocation
				// for the course; any other value leaves the Kurs default.
				if (zwang != null) {
					if (zwang.getCellType() == org.apache.poi.ss.usermodel.Cell.CELL_TYPE_NUMERIC) {
						if (zwang.getNumericCellValue() == 1) {
							k.setZwangErlaubt(false);
						}
					} else {
						if (zwang.getStringCellValue().equals("ja")
								|| zwang.getStringCellValue().equals("Ja")
								|| zwang.getStringCellValue().equals("JA")) {
							k.setZwangErlaubt(false);
						}
					}
				}
				// Column 9 gives the minimum occupancy that pruefeMinimalbelegung checks. Numeric
				// values are truncated, text is trimmed and parsed, and text that is not a number
				// is ignored.
				if (minBel != null) {
					if (minBel.getCellType() == org.apache.poi.ss.usermodel.Cell.CELL_TYPE_NUMERIC) {
						k.setMinimalbelegung((int) minBel.getNumericCellValue());
					} else {
						try {
							k.setMinimalbelegung(Integer.parseInt(minBel
									.getStringCellValue().trim()));
						} catch (NumberFormatException e) {
							// kein Zahlenwert: Minimalbelegung bleibt unverändert
						}
					}
				}
				kurse.add(k);
			}

		}

		// Column map: 0 is the class, 1 the name, 2 to 4 the choices, 5 the fixed course, 6 the
		// planned course (read only with ganz), and 8 the group number.
		sheet = wb.getSheetAt(1);
		// Second sheet: one student per row. It stops at the first missing row or row with no
		// class cell, so later rows are ignored.
		for (int i = 1; i <= sheet.getLastRowNum(); i++) {
			final HSSFRow row = sheet.getRow(i);
			HSSFCell[] cell = new HSSFCell[9];
			if (row == null) {
				break;
			}
			for (short j = 0; j < 9; j++) {
				cell[j] = row.getCell(j);
			}
			if (cell[0] == null) {
				break;
			}

			int klassenstufe;
			char klassenbuchstabe;
			// A text class like "10b" splits into grade 10 and letter 'b'. A numeric cell cannot be
			// read as text, so the numeric value is used with a blank letter.
			try {
				String klasse = cell[0].getStringCellValue();
				klasse = klasse.trim();
				// A text cell that is empty, or whose part before the last character is not a
				// number, does not split this way. An empty one throws
				// StringIndexOutOfBoundsException out of einlesen. A non-number reaches the catch,
				// where reading the text cell as a number throws again.
				klassenstufe = Integer.parseInt(klasse.substring(0,
						klasse.length() - 1));
				klassenbuchstabe = klasse.charAt(klasse.length() - 1);
			} catch (NumberFormatException | IllegalStateException e) {
				klassenstufe = (int) cell[0].getNumericCellValue();
				klassenbuchstabe = ' ';
			}
			// Resolves the three choice cells to courses whose grade range contains the student,
			// filling gewaehlt from the front. A choice with no matching course is skipped and
			// later ones move up, and a course already chosen is not added again. Example: choices
			// 4, 99, 4 with no course 99 give {course 4, null, null}. A blank text cell becomes
			// -2, which matches no course unless one is numbered -2, and text that is not a number
			// throws NumberFormatException.
			Kurs[] gewaehlt = new Kurs[3];
			int aktkurs = 0;
			int wahl = 0;
			for (int j = 0; j < 3; j++) {
				if (cell[j + 2] != null) {
					if (cell[j + 2].getCellType() == org.apache.poi.ss.usermodel.Cell.CELL_TYPE_NUMERIC) {
						aktkurs = (int) cell[j + 2].getNumericCellValue();
					} else {
						String temp = cell[j + 2].getStringCellValue();
						temp = temp.trim();
						if (temp.length() != 0)
							aktkurs = Integer.parseInt(temp);
						else
							aktkurs = -2;
					}

					for (Kurs k : kurse) {
						if (k.getNummer() == aktkurs
								&& (klassenstufe <= k.getMaxklassenstufe() && klassenstufe >= k
										.getMinklassenstufe())) {
							if (wahl == 0) {
								gewaehlt[wahl] = k;
								wahl++;
							} else if (wahl == 1 && gewaehlt[0] != k) {
								gewaehlt[wahl] = k;
								wahl++;
							} else if (gewaehlt[0] != k && gewaehlt[1] != k) {
								gewaehlt[wahl] = k;
								wahl++;
							}
						}
					}
				}
			}
			// These raw numbers go into the unfiltered copy of the student, unchecked against
			// courses or grade. A missing or blank cell gives -1, and text that is not a number
			// throws NumberFormatException.
			int ersteWahl = 0;
			int zweiteWahl = 0;
			int dritteWahl = 0;

			if (cell[2] != null) {
				if (cell[2].getCellType() == org.apache.poi.ss.usermodel.Cell.CELL_TYPE_NUMERIC) {
					ersteWahl = (int) cell[2].getNumericCellValue();
				} else {
					String temp = cell[2].getStringCellValue();
					temp = temp.trim();
					if (temp.length() != 0)
						ersteWahl = Integer.parseInt(temp);
					else
						ersteWahl = -1;
				}
			} else
				ersteWahl = -1;
			if (cell[3] != null) {
				if (cell[3].getCellType() == org.apache.poi.ss.usermodel.Cell.CELL_TYPE_NUMERIC) {
					zweiteWahl = (int) cell[3].getNumericCellValue();
				} else {
					String temp = cell[3].getStringCellValue();
					temp = temp.trim();
					if (temp.length() != 0)
						zweiteWahl = Integer.parseInt(temp);
					else
						zweiteWahl = -1;
				}
			} else
				zweiteWahl = -1;
			if (cell[4] != null) {
				if (cell[4].getCellType() == org.apache.poi.ss.usermodel.Cell.CELL_TYPE_NUMERIC) {
					dritteWahl = (int) cell[4].getNumericCellValue();
				} else {
					String temp = cell[4].getStringCellValue();
					temp = temp.trim();
					if (temp.length() != 0)
						dritteWahl = Integer.parseInt(temp);
					else
						dritteWahl = -1;
				}
			} else
				dritteWahl = -1;
			// The fixed course in column 5 is looked up by number only, without the grade check.
			// If several courses share the number the last one wins, and no match leaves it null.
			Kurs gesetzt = null;
			if (cell[5] != null) {
				if (cell[5].getCellType() == org.apache.poi.ss.usermodel.Cell.CELL_TYPE_NUMERIC) {
					aktkurs = (int) cell[5].getNumericCellValue();
					for (Kurs k : kurse) {
						if (k.getNummer() == aktkurs) {
							gesetzt = k;
						}
					}
				} else {
					String temp = cell[5].getStringCellValue();
					temp = temp.trim();
					if (temp.length() != 0) {
						aktkurs = Integer.parseInt(temp);
						for (Kurs k : kurse) {
							if (k.getNummer() == aktkurs) {
								gesetzt = k;
							}
						}
					}
				}
			}
			Kurs geplant = null;
			// Column 6 gets the same lookup for the planned course, done only when ganz is set.
			if (ganz) {
				if (cell[6] != null) {
					if (cell[6].getCellType() == org.apache.poi.ss.usermodel.Cell.CELL_TYPE_NUMERIC) {
						aktkurs = (int) cell[6].getNumericCellValue();
						for (Kurs k : kurse) {
							if (k.getNummer() == aktkurs) {
								geplant = k;
							}
						}
					} else {
						String temp = cell[6].getStringCellValue();
						temp = temp.trim();
						if (temp.length() != 0) {
							aktkurs = Integer.parseInt(temp);
							for (Kurs k : kurse) {
								if (k.getNummer() == aktkurs) {
									geplant = k;
								}
							}
						}
					}
				}
			}
			// The group number must be numeric if present; -1 marks a student who is not in any
			// group.
			int gruppe = -1;
			if (cell[8] != null)
				gruppe = (int) cell[8].getNumericCellValue();
			// Each row yields two Schueler: s carries the resolved Kurs choices and is used by the
			// calculation, while us keeps the raw choice numbers in schuelersUngefiltert.
			Schueler s = new Schueler(cell[1].getStringCellValue(),
					klassenstufe, klassenbuchstabe, gruppe, gewaehlt, gesetzt);
			Schueler us = new Schueler(cell[1].getStringCellValue(),
					klassenstufe, klassenbuchstabe, gruppe, ersteWahl, zweiteWahl,
					dritteWahl, gesetzt);
			if (ganz) {
				s.setGeplant(geplant);
				us.setGeplant(geplant);
			}
			schuelers.add(s);
			schuelersUngefiltert.add(us);
		}
		
		// Students without a group number each form a group of their own; the others are grouped
		// below.
		LinkedList<Schueler> schuelerMitGruppe = new LinkedList<Schueler>();
		for (Schueler s : schuelers) {
			if (s.getWahlgruppe() == -1) {
				gruppen.add(new Gruppe(s, s.getGewählt(), s.getGesetzt()));
			} else
				schuelerMitGruppe.add(s);
		}
		// Students with the same group number end up in one Gruppe only when their resolved
		// choices are the same Kurs objects in the same order. The Gruppe is built from the first
		// remaining student's choices and fixed course. Example: three students of group 5 with
		// choices A,B,C, then A,B,C, then A,C,B give one group of two and one group of one.
		LinkedList<Schueler> schuelerMitGruppeClone = new LinkedList<Schueler>(
				schuelerMitGruppe);
		// Each pass takes the first remaining student, collects every matching student from the
		// unchanged copy and removes them from the work list. The student always matches itself,
		// so each pass shrinks the list and the loop ends.
		while (!schuelerMitGruppe.isEmpty()) {
			Schueler tempschueler = schuelerMitGruppe.getFirst();
			Gruppe tempgruppe = new Gruppe(tempschueler.getGewählt(),
					tempschueler.getGesetzt());
			for (Schueler i : schuelerMitGruppeClone) {
				if (i.getWahlgruppe() == tempschueler.getWahlgruppe()
						&& i.getGewählt()[0] == tempschueler.getGewählt()[0]
						&& i.getGewählt()[1] == tempschueler.getGewählt()[1]
						&& i.getGewählt()[2] == tempschueler.getGewählt()[2]) {
					tempgruppe.add(i);
					schuelerMitGruppe.remove(i);
				}
			}
			gruppen.add(tempgruppe);
		}
		// With ganz, the plan just read from column 6 is scored at once.
		if (ganz) {
			berechneFehlerpunkte(false);
		}

		// Warns through the window when the summed maximum occupancy of all courses is below the
		// number of students; otherwise the warning flag is cleared.
		int gesamtplaetze = 0;
		for (Kurs k : kurse) {
			gesamtplaetze += k.getMaximalbelegung();
		}
		if (gesamtplaetze < schuelers.size()) {
			sf.zuvieleSchueler();
		} else
			sf.setZuvieleSchueler(false);
	}

	/**
	 * Clears every student's plan, then either hands off to berechnenOhneGruppen or runs
	 * Anzahliterationen placement rounds over whole groups, keeping the lowest error score.
	 * Afterwards students move into their first choice where seats are left, and
	 * pruefeMinimalbelegung may call berechnen again.
	 */
	@Override
	public void berechnen() {
		for (Schueler s : schuelers) {
			s.setGeplant(null);
		}
		// savebelegung is indexed like schuelers, so the best plan is stored and restored by
		// position.
		Kurs[] savebelegung = new Kurs[schuelers.size()];
		int saveBerechnungsgüte = Berechnungsgüte;
		// The per-student variant runs pruefeMinimalbelegung itself, so nothing after this point
		// is needed.
		if (ohneGruppen) {
			berechnenOhneGruppen();
			return;
		}
		// This is the only place in this class where fort is assigned.
		fort = new Fortschritt(fehlerpunkteliste, this);
		// Without zwangsGruppe, leftover groups are forced into real courses; the else branch
		// instead parks them in a placeholder Zwangskurs before the swap searches.
		if (!isZwangsGruppe()) {
			for (int anzber = 0; anzber < Anzahliterationen; anzber++) {
				// At the start of iteration 1, the plan and score of iteration 0 are saved.
				// Example with three iterations: run 0 scores 500 and is saved here, run 1 with
				// 400 replaces it, and run 2 with 450 does not. With zero iterations nothing is
				// saved, and every student ends with no plan.
				if (anzber == 1) {
					saveBerechnungsgüte = Berechnungsgüte;
					Berechnungsgüte = 0;
					for (int i = 0; i < schuelers.size(); i++) {
						savebelegung[i] = schuelers.get(i).getGeplant();
						schuelers.get(i).setGeplant(null);
					}
				} else {
					Berechnungsgüte = 0;
					for (int i = 0; i < schuelers.size(); i++) {
						schuelers.get(i).setGeplant(null);
					}
				}
				// Seat counters are indexed by course number, so course numbers must be zero or
				// more; the array has max + 1 slots, and numbers without a course stay 0.
				int max = 0;
				for (Kurs i : kurse) {
					if (i.getNummer() > max) {
						max = i.getNummer();
					}
				}
				int[] freieKursPlaetze = new int[max + 1];
				for (Kurs i : kurse) {
					freieKursPlaetze[i.getNummer()] = i.getMaximalbelegung();
				}

				// A group gets the fixed course of the first of its students that has one. It uses
				// seats for all its members without a capacity check, so a counter can drop below
				// zero.
				LinkedList<Gruppe> gruppenOhneGesetzt = new LinkedList<Gruppe>();
				for (Gruppe i : gruppen) {
					for (Schueler j : i.getSchuelers()) {
						if (j.getGesetzt() != null) {
							i.setGeplant(j.getGesetzt());
							freieKursPlaetze[i.getGeplant().getNummer()] -= i
									.getSchuelers().size();
							break;
						}
						// Reached once for each student checked before the first one with a fixed
						// course, so a group can be added several times; the contains checks below
						// keep one copy.
						gruppenOhneGesetzt.add(i);
					}
				}

				// With firstGroup, groups of two or more go to the front, so they are placed
				// before single students.
				LinkedList<Gruppe> auswahlListe = new LinkedList<Gruppe>();
				if (firstGroup) {
					for (Gruppe i : gruppenOhneGesetzt) {
						if (i.getAnzahl() > 1 && auswahlListe.contains(i) == false) {
							auswahlListe.add(i);
						}
					}
				}
				// Draws random indexes until the list is empty, which gives a random order of the
				// groups.
				if (doRandom) {
					Random r = new Random();
					while (gruppenOhneGesetzt.isEmpty() == false) {
						int zufallsIndex = r
								.nextInt(gruppenOhneGesetzt.size());
						Gruppe temp = gruppenOhneGesetzt.get(zufallsIndex);
						if (auswahlListe.contains(temp) == false) {
							auswahlListe.add(temp);
						}
						gruppenOhneGesetzt.remove(zufallsIndex);
					}
				} else {
					for (Gruppe i : gruppenOhneGesetzt) {
						if (auswahlListe.contains(i) == false) {
							auswahlListe.add(i);
						}
					}
				}

				// Each round copies the list of still unplaced groups and removes those it places,
				// so the next round only sees the rest.
				LinkedList<Gruppe> schuelersclone = new LinkedList<Gruppe>(
						auswahlListe);

				// 1. Kurswahl
				for (Gruppe i : auswahlListe) {
					Kurs kurs = i.getGewählt()[0];
					if (kurs != null
							&& freieKursPlaetze[kurs.getNummer()] >= i
									.getAnzahl()) {
						freieKursPlaetze[kurs.getNummer()] -= i.getAnzahl();
						i.setGeplant(kurs);
						schuelersclone.remove(i);
					}
				}
				LinkedList<Gruppe> schuelersclone2 = new LinkedList<Gruppe>(
						schuelersclone);

				// 2. Kurswahl
				for (Gruppe i : schuelersclone) {
					Kurs kurs = i.getGewählt()[1];
					if (kurs != null
							&& freieKursPlaetze[kurs.getNummer()] >= i
									.getAnzahl()) {
						freieKursPlaetze[kurs.getNummer()] -= i.getAnzahl();
						i.setGeplant(kurs);
						schuelersclone2.remove(i);
					}
				}
				LinkedList<Gruppe> schuelersclone3 = new LinkedList<Gruppe>(
						schuelersclone2);

				// 3. Kurswahl
				for (Gruppe i : schuelersclone2) {
					Kurs kurs = i.getGewählt()[2];
					if (kurs != null
							&& freieKursPlaetze[kurs.getNummer()] >= i
									.getAnzahl()) {
						freieKursPlaetze[kurs.getNummer()] -= i.getAnzahl();
						i.setGeplant(kurs);
						schuelersclone3.remove(i);
					}
				}

				// Keine Wahl erfüllbar
				LinkedList<Gruppe> schuelersclone4 = new LinkedList<Gruppe>(
						schuelersclone3);
				// For each group, the forced stage builds an order of courses in RandomOrNotKurs
				// and takes the first course that fits.
				LinkedList<Kurs> kurseClone = new LinkedList<Kurs>(kurse);
				LinkedList<Kurs> PercentKurs = new LinkedList<Kurs>(kurse);
				LinkedList<Kurs> RandomOrNotKurs = new LinkedList<Kurs>();
				double counter = 0;
				double[] quotient = new double[max + 1];
				if (!withoutForcedAllocation) {
					if (allocationPerPercent) {
						RandomOrNotKurs = new LinkedList<Kurs>();
					}
					// Groups that got none of their choices are sent to a course they are allowed
					// in by grade and that allows forced allocation, in the order chosen by the
					// allocation options.
					for (Gruppe i : schuelersclone3) {
						// Computes a fill ratio per course: students in schuelers already planned
						// into it, divided by its maximum, with a maximum of 0 counted as full
						// (1); numbers with no course keep 2. Courses are then taken in ascending
						// ratio, and each pick is set to 2 so it is not picked again. Example: A
						// with 5 of 20 (0.25) and B with 9 of 10 (0.9) give the order A, B.
						quotient = new double[max + 1];
						for (int x = 0; x < quotient.length; x++) {
							quotient[x] = 2;
						}
						kurseClone = new LinkedList<Kurs>(kurse);
						if (allocationPerPercent) {
							RandomOrNotKurs = new LinkedList<Kurs>();
							LinkedList<Kurs> PercentKursClone = new LinkedList<Kurs>(
									PercentKurs);
							int cloneSize = PercentKursClone.size();
							for (Kurs k : PercentKursClone) {
								counter = 0;
								for (Schueler s : schuelers) {
									if (s.getGeplant() != null
											&& s.getGeplant() == k) {
										counter = counter + 1;
									}
								}
								if (k.getMaximalbelegung() != 0)
									quotient[k.getNummer()] = counter
											/ k.getMaximalbelegung();
								else
									quotient[k.getNummer()] = 1;
							}
							while (RandomOrNotKurs.size() != cloneSize) {
								double minQuotient = 1.1;
								int minNummer = -1;
								for (Kurs k : PercentKursClone) {
									if (quotient[k.getNummer()] < minQuotient) {
										minQuotient = quotient[k.getNummer()];
										minNummer = k.getNummer();
									}
								}
								for (Kurs k : PercentKurs) {
									if (k.getNummer() == minNummer
											&& !RandomOrNotKurs.contains(k)) {
										RandomOrNotKurs.add(k);
										PercentKursClone.remove(k);
										quotient[k.getNummer()] = 2;
										break;
									}
								}
							}
						}
						// Builds a random order of all courses; because it runs after the ratio
						// order, it wins when both options are set.
						if (doRandomAllocation) {
							RandomOrNotKurs = new LinkedList<Kurs>();
							Random r = new Random();
							while (kurseClone.isEmpty() == false) {
								int zufallsIndex = r.nextInt(kurseClone.size());
								Kurs temp = kurseClone.get(zufallsIndex);
								if (RandomOrNotKurs.contains(temp) == false) {
									RandomOrNotKurs.add(temp);
								}
								kurseClone.remove(zufallsIndex);
							}
						}
						// With neither option, the course list itself is used in its own order.
						if (!doRandomAllocation && !allocationPerPercent
								&& !withoutForcedAllocation) {
							RandomOrNotKurs = kurse;
						}
						// Takes the first course in the chosen order that has seats for the whole
						// group, allows forced allocation, and covers the first member's grade; a
						// group that finds none stays in schuelersclone4.
						for (Kurs k : RandomOrNotKurs) {
							if (freieKursPlaetze[k.getNummer()] >= i
									.getAnzahl() && k.isZwangErlaubt()
									&& k.getMinklassenstufe() <= i
											.getSchuelers().getFirst()
											.getKlassenstufe()
									&& k.getMaxklassenstufe() >= i
											.getSchuelers().getFirst()
											.getKlassenstufe()) {
								// Zwangsgewählter Kurs
								i.setGeplant(k);
								freieKursPlaetze[k.getNummer()] -= i.getAnzahl();
								schuelersclone4.remove(i);
								break;
							}
						}
					}
				}

				// Groups still without a course are broken up into single students, who then try
				// their choices one seat at a time.
				LinkedList<Schueler> schuelersclone5 = new LinkedList<Schueler>();
				while (!schuelersclone4.isEmpty()) {
					schuelersclone5.addAll(schuelersclone4.getFirst()
							.getSchuelers());
					schuelersclone4.removeFirst();
				}
				LinkedList<Schueler> schuelersclone6 = new LinkedList<Schueler>(
						schuelersclone5);
				// Unlike the group rounds, a student needs only one free seat, and the grade range
				// is checked again.
				for (Schueler i : schuelersclone5) {
					Kurs kurs = i.getGewählt()[0];
					if (kurs != null
							&& freieKursPlaetze[kurs.getNummer()] > 0
							&& i.getKlassenstufe() >= kurs.getMinklassenstufe()
							&& i.getKlassenstufe() <= kurs.getMaxklassenstufe()) {
						freieKursPlaetze[kurs.getNummer()]--;
						i.setGeplant(kurs);
						schuelersclone6.remove(i);
					}
				}
				LinkedList<Schueler> schuelersclone7 = new LinkedList<Schueler>(
						schuelersclone6);
				for (Schueler i : schuelersclone6) {
					Kurs kurs = i.getGewählt()[1];
					if (kurs != null
							&& freieKursPlaetze[kurs.getNummer()] > 0
							&& i.getKlassenstufe() >= kurs.getMinklassenstufe()
							&& i.getKlassenstufe() <= kurs.getMaxklassenstufe()) {
						freieKursPlaetze[kurs.getNummer()]--;
						i.setGeplant(kurs);
						schuelersclone7.remove(i);
					}
				}
				LinkedList<Schueler> schuelersclone8 = new LinkedList<Schueler>(
						schuelersclone7);
				for (Schueler i : schuelersclone7) {
					Kurs kurs = i.getGewählt()[2];
					if (kurs != null
							&& freieKursPlaetze[kurs.getNummer()] > 0
							&& i.getKlassenstufe() >= kurs.getMinklassenstufe()
							&& i.getKlassenstufe() <= kurs.getMaxklassenstufe()) {
						freieKursPlaetze[kurs.getNummer()]--;
						i.setGeplant(kurs);
						schuelersclone8.remove(i);
					}
				}
				// Keine Wahl erfüllbar
				if(!withoutForcedAllocation){
				if (allocationPerPercent) {
					RandomOrNotKurs = new LinkedList<Kurs>();
				}
				// Single students still without a course get any course with a free seat that
				// matches their grade and allows forced allocation; if there is none, they stay
				// unplanned.
				for (Schueler i : schuelersclone8) {
					// The course order is rebuilt for every student in the same way as for groups
					// above, so the ratios include the students placed so far.
					quotient = new double[max + 1];
					for (int x = 0; x < quotient.length; x++) {
						quotient[x] = 2;
					}
					kurseClone = new LinkedList<Kurs>(kurse);
					if (allocationPerPercent) {
						RandomOrNotKurs = new LinkedList<Kurs>();
						LinkedList<Kurs> PercentKursClone = new LinkedList<Kurs>(
								PercentKurs);
						int cloneSize = PercentKursClone.size();
						for (Kurs k : PercentKursClone) {
							counter = 0;
							for (Schueler s : schuelers) {
								if (s.getGeplant() != null
										&& s.getGeplant() == k) {
									counter = counter + 1;
								}
							}
							if (k.getMaximalbelegung() != 0)
								quotient[k.getNummer()] = counter
										/ k.getMaximalbelegung();
							else
								quotient[k.getNummer()] = 1;
						}
						while (RandomOrNotKurs.size() != cloneSize) {
							double minQuotient = 1.1;
							int minNummer = 0;
							for (Kurs k : PercentKursClone) {
								if (quotient[k.getNummer()] < minQuotient) {
									minQuotient = quotient[k.getNummer()];
									minNummer = k.getNummer();
								}
							}
							for (Kurs k : PercentKurs) {
								if (k.getNummer() == minNummer
										&& !RandomOrNotKurs.contains(k)) {
									RandomOrNotKurs.add(k);
									PercentKursClone.remove(k);
									quotient[k.getNummer()] = 2;
									break;
								}
							}
						}
					}
					if (doRandomAllocation) {
						RandomOrNotKurs = new LinkedList<Kurs>();
						Random r = new Random();
						while (kurseClone.isEmpty() == false) {
							int zufallsIndex = r.nextInt(kurseClone.size());
							Kurs temp = kurseClone.get(zufallsIndex);
							if (RandomOrNotKurs.contains(temp) == false) {
								RandomOrNotKurs.add(temp);
							}
							kurseClone.remove(zufallsIndex);
						}
					}
					if (!doRandomAllocation && !allocationPerPercent
							&& !withoutForcedAllocation) {
						RandomOrNotKurs = kurse;
					}
					// Each placement takes one seat; a student with no matching course keeps a
					// null plan.
					for (Kurs k : RandomOrNotKurs) {
						if (freieKursPlaetze[k.getNummer()] > 0 && k.isZwangErlaubt()
								&& i.getKlassenstufe() >= k
										.getMinklassenstufe()
								&& i.getKlassenstufe() <= k
										.getMaxklassenstufe()) {
							i.setGeplant(k);
							freieKursPlaetze[k.getNummer()]--;
							break;
						}
					}
				}
				}
				// Counts as forced only when all three choices exist, nothing is fixed, and the
				// planned course is none of them; a group left without a course is not forced.
				LinkedList<Gruppe> gruppeZwangseingeteilt = new LinkedList<Gruppe>();
				for (Gruppe i : gruppen) {
					if (i.getGewählt()[0] != null && i.getGewählt()[1] != null
							&& i.getGewählt()[2] != null && i.getGesetzt()==null && i.getGeplant() != null
							&& i.getGeplant() != i.getGewählt()[0]
							&& i.getGeplant() != i.getGewählt()[1]
							&& i.getGeplant() != i.getGewählt()[2]) {
						gruppeZwangseingeteilt.add(i);
					}
				}
				LinkedList<Schueler> schuelersZwangseingeteilt = new LinkedList<Schueler>();
				for (Schueler i : schuelers) {
					if (i.getGewählt()[0] != null && i.getGewählt()[1] != null
							&& i.getGewählt()[2] != null && i.getGesetzt()==null
							&& i.getGeplant() != i.getGewählt()[0]
							&& i.getGeplant() != i.getGewählt()[1]
							&& i.getGeplant() != i.getGewählt()[2]) {
						schuelersZwangseingeteilt.add(i);
					}
				}
				// Swap search (stufe1): for each forced group i, tries every placed group j of the
				// same size whose course is one of i's choices and whose grades fit the other's
				// course. Because the sizes are equal, the swap itself leaves the seat counters
				// unchanged; only the follow-up move of j adjusts them.
				if (!withoutForcedAllocation) {
					if (stufe1) {
						berechneFehlerpunkte(false);
						boolean verbesserung = false;
						int fehlerpunktealt = Berechnungsgüte;
						for (Gruppe i : gruppeZwangseingeteilt) {
							fehlerpunktealt = Berechnungsgüte;
							for (Gruppe j : auswahlListe) {
								if (i.getAnzahl() == j.getAnzahl() && j.getGeplant() != null
										&& i.getSchuelers().getFirst()
												.getKlassenstufe() <= j
												.getGeplant()
												.getMaxklassenstufe()
										&& i.getSchuelers().getFirst()
												.getKlassenstufe() >= j
												.getGeplant()
												.getMinklassenstufe()
										&& j.getSchuelers().getFirst()
												.getKlassenstufe() <= i
												.getGeplant()
												.getMaxklassenstufe()
										&& j.getSchuelers().getFirst()
												.getKlassenstufe() >= i
												.getGeplant()
												.getMinklassenstufe()
										&& i.getGeplant() != j.getGeplant()
										&& (i.getGewählt()[0] == j
												.getGeplant()
												|| i.getGewählt()[1] == j
														.getGeplant() || i
												.getGewählt()[2] == j
												.getGeplant())) {
									// The plans and a copy of the seat counters are saved so the
									// swap can be undone.
									Kurs savei = i.getGeplant();
									Kurs savej = j.getGeplant();
									int[] savefreie = new int[freieKursPlaetze.length];
									for (int k = 0; k < freieKursPlaetze.length; k++) {
										savefreie[k] = freieKursPlaetze[k];
									}
									Kurs temp = j.getGeplant();
									j.setGeplant(i.getGeplant());
									i.setGeplant(temp);
									// After the swap, j sits in i's old course. If that is not j's
									// first choice and its second choice has room for the whole
									// group, it moves there; otherwise it moves to its third
									// choice whenever that has room.
									if (j.getGeplant() != j.getGewählt()[0]
											&& j.getGewählt()[1] != null
											&& freieKursPlaetze[j.getGewählt()[1]
													.getNummer()] >= j
													.getAnzahl()) {
										freieKursPlaetze[j.getGeplant()
												.getNummer()] += j.getAnzahl();
										j.setGeplant(j.getGewählt()[1]);
										freieKursPlaetze[j.getGeplant()
												.getNummer()] -= j.getAnzahl();
									} else if (j.getGewählt()[2] != null
											&& freieKursPlaetze[j.getGewählt()[2]
													.getNummer()] >= j
													.getAnzahl()) {
										freieKursPlaetze[j.getGeplant()
												.getNummer()] += j.getAnzahl();
										j.setGeplant(j.getGewählt()[2]);
										freieKursPlaetze[j.getGeplant()
												.getNummer()] -= j.getAnzahl();
									}
									// The swap counts only if the score strictly drops. Otherwise,
									// with stufe2, a second swap of j with another group k is
									// tried, and if nothing helps every change is undone.
									berechneFehlerpunkte(false);
									if (fehlerpunktealt <= Berechnungsgüte) {
										if (stufe2) {
											verbesserung = false;
											// Same test as above with j in place of i; the
											// condition k != i keeps the first partner from being
											// swapped back.
											for (Gruppe k : auswahlListe) {
												if (k.getAnzahl() == j
														.getAnzahl()
														&& k != i && k.getGeplant() != null
														&& k.getSchuelers()
																.getFirst()
																.getKlassenstufe() <= j
																.getGeplant()
																.getMaxklassenstufe()
														&& k.getSchuelers()
																.getFirst()
																.getKlassenstufe() >= j
																.getGeplant()
																.getMinklassenstufe()
														&& j.getSchuelers()
																.getFirst()
																.getKlassenstufe() <= k
																.getGeplant()
																.getMaxklassenstufe()
														&& j.getSchuelers()
																.getFirst()
																.getKlassenstufe() >= k
																.getGeplant()
																.getMinklassenstufe()
														&& j.getGeplant() != k
																.getGeplant()
														&& (j.getGewählt()[0] == k
																.getGeplant()
																|| j.getGewählt()[1] == k
																		.getGeplant() || j
																.getGewählt()[2] == k
																.getGeplant())) {
													Kurs savek = k.getGeplant();
													Kurs savej2 = j
															.getGeplant();
													// Each k attempt keeps its own copy of the plans and
													// counters, so a failed attempt is undone before the
													// next k is tried.
													int fehlerpunktealt2 = Berechnungsgüte;
													int[] savefreie2 = new int[freieKursPlaetze.length];
													for (int l = 0; l < freieKursPlaetze.length; l++) {
														savefreie2[l] = freieKursPlaetze[l];
													}
													temp = j.getGeplant();
													j.setGeplant(k.getGeplant());
													k.setGeplant(temp);
													if (k.getGeplant() != k
															.getGewählt()[0]
															&& k.getGewählt()[1] != null
															&& freieKursPlaetze[k
																	.getGewählt()[1]
																	.getNummer()] >= k
																	.getAnzahl()) {
														freieKursPlaetze[k
																.getGeplant()
																.getNummer()] += k
																.getAnzahl();
														k.setGeplant(k
																.getGewählt()[1]);
														freieKursPlaetze[k
																.getGeplant()
																.getNummer()] -= k
																.getAnzahl();
													} else if (k
															.getGewählt()[2] != null
															&& freieKursPlaetze[k
																	.getGewählt()[2]
																	.getNummer()] >= k
																	.getAnzahl()) {
														freieKursPlaetze[k
																.getGeplant()
																.getNummer()] += k
																.getAnzahl();
														k.setGeplant(k
																.getGewählt()[2]);
														freieKursPlaetze[k
																.getGeplant()
																.getNummer()] -= k
																.getAnzahl();
													}
													berechneFehlerpunkte(false);
													// Compares against the score before the first swap,
													// so the pair of swaps must beat the original plan.
													if (fehlerpunktealt <= Berechnungsgüte) {
														k.setGeplant(savek);
														j.setGeplant(savej2);
														for (int l = 0; l < freieKursPlaetze.length; l++) {
															freieKursPlaetze[l] = savefreie2[l];
														}
														Berechnungsgüte = fehlerpunktealt2;
														verbesserung = false;
														continue;
													} else {
														verbesserung = true;
														break;
													}
												}
											}
											if (!verbesserung) {
												i.setGeplant(savei);
												j.setGeplant(savej);
												for (int k = 0; k < freieKursPlaetze.length; k++) {
													freieKursPlaetze[k] = savefreie[k];
												}
												Berechnungsgüte = fehlerpunktealt;
											}
										} else {
											i.setGeplant(savei);
											j.setGeplant(savej);
											for (int k = 0; k < freieKursPlaetze.length; k++) {
												freieKursPlaetze[k] = savefreie[k];
											}
											Berechnungsgüte = fehlerpunktealt;
										}
									}
								}
							}
						}
					}
					boolean checker = true;

					// Includes groups left with no course, since null matches none of the three
					// choices; fixed groups and groups with fewer than three choices are left out.
					LinkedList<Gruppe> gruppeZwangseingeteilt2 = new LinkedList<Gruppe>();
					for (Gruppe i : gruppen) {
						if (i.getGewählt()[0] != null && i.getGewählt()[1] != null
								&& i.getGewählt()[2] != null && i.getGesetzt()==null 
								&& i.getGeplant() != i.getGewählt()[0]
								&& i.getGeplant() != i.getGewählt()[1]
								&& i.getGeplant() != i.getGewählt()[2]) {
							gruppeZwangseingeteilt2.add(i);
						}
					}
					LinkedList<Gruppe> gruppeZwangseingeteilt3 = new LinkedList<Gruppe>();
					// Loops until a full pass moves nobody, giving freed seats to forced groups and
					// groups left without a course in order of preference. gruppeZwangseingeteilt3
					// ensures each group moves at most once.
					while (checker) {
						checker = false;
						for (Gruppe i : gruppeZwangseingeteilt2) {
							if (freieKursPlaetze[i.getGewählt()[0].getNummer()] >= i
									.getAnzahl() && gruppeZwangseingeteilt3.contains(i)==false) {
								// A group without a course has no seat to give back.
								if (i.getGeplant() != null) freieKursPlaetze[i.getGeplant().getNummer()] += i
										.getAnzahl();
								freieKursPlaetze[i.getGewählt()[0].getNummer()] -= i
										.getAnzahl();
								i.setGeplant(i.getGewählt()[0]);
								gruppeZwangseingeteilt3.add(i);
								checker = true;
							} else if (freieKursPlaetze[i.getGewählt()[1]
									.getNummer()] >= i.getAnzahl() && gruppeZwangseingeteilt3.contains(i)==false) {
								if (i.getGeplant() != null) freieKursPlaetze[i.getGeplant().getNummer()] += i
										.getAnzahl();
								freieKursPlaetze[i.getGewählt()[1].getNummer()] -= i
										.getAnzahl();
								i.setGeplant(i.getGewählt()[1]);
								gruppeZwangseingeteilt3.add(i);
								checker = true;
							} else if (freieKursPlaetze[i.getGewählt()[2]
									.getNummer()] >= i.getAnzahl()&& gruppeZwangseingeteilt3.contains(i)==false) {
								if (i.getGeplant() != null) freieKursPlaetze[i.getGeplant().getNummer()] += i
										.getAnzahl();
								freieKursPlaetze[i.getGewählt()[2].getNummer()] -= i
										.getAnzahl();
								i.setGeplant(i.getGewählt()[2]);
								gruppeZwangseingeteilt3.add(i);
								checker = true;
							}
						}

					}

				}

				// Scores the run. The first ten runs fill the list, which is sorted at the tenth;
				// a later run replaces index 9, the worst of the ten, only when it is lower.
				// Example: if index 9 holds 300 and a run scores 150, 150 takes its place and the
				// sort moves it forward.
				berechneFehlerpunkte(false);
				if (anzber < 10) {
					fehlerpunkteliste[anzber] = Berechnungsgüte;
					if (anzber == 9) {
						Arrays.sort(fehlerpunkteliste);
						fort.actionPerformed(null);
					}
				} else if (fehlerpunkteliste[9] > Berechnungsgüte) {
					fehlerpunkteliste[9] = Berechnungsgüte;
					Arrays.sort(fehlerpunkteliste);
					fort.actionPerformed(null);
				}
				// Iteration 0 is skipped here because its result was already copied into
				// savebelegung at the start of iteration 1; from then on a run is kept only when
				// it has strictly fewer error points. A single iteration is stored here, since
				// there is no iteration 1.
				if (anzber > 0 && saveBerechnungsgüte > Berechnungsgüte || Anzahliterationen == 1) {
					saveBerechnungsgüte = Berechnungsgüte;
					for (int i = 0; i < schuelers.size(); i++) {
						savebelegung[i] = schuelers.get(i).getGeplant();
					}
				}
			}
			// Restores the best run's score and plan.
			Berechnungsgüte = saveBerechnungsgüte;
			for (int i = 0; i < schuelers.size(); i++) {
				schuelers.get(i).setGeplant(savebelegung[i]);
			}
		} else {
			// Same iteration scheme as above, but groups that get none of their choices go to a
			// placeholder course.
			for (int anzber = 0; anzber < Anzahliterationen; anzber++) {
				if (anzber == 1) {
					saveBerechnungsgüte = Berechnungsgüte;
					Berechnungsgüte = 0;
					for (int i = 0; i < schuelers.size(); i++) {
						savebelegung[i] = schuelers.get(i).getGeplant();
						schuelers.get(i).setGeplant(null);
					}
				} else {
					Berechnungsgüte = 0;
					for (int i = 0; i < schuelers.size(); i++) {
						schuelers.get(i).setGeplant(null);
					}
				}
				int max = 0;
				for (Kurs i : kurse) {
					if (i.getNummer() > max) {
						max = i.getNummer();
					}
				}
				int[] freieKursPlaetze = new int[max + 1];
				for (Kurs i : kurse) {
					freieKursPlaetze[i.getNummer()] = i.getMaximalbelegung();
				}

				LinkedList<Gruppe> gruppenOhneGesetzt = new LinkedList<Gruppe>();
				for (Gruppe i : gruppen) {
					for (Schueler j : i.getSchuelers()) {
						if (j.getGesetzt() != null) {
							i.setGeplant(j.getGesetzt());
							freieKursPlaetze[i.getGeplant().getNummer()] -= i
									.getSchuelers().size();
							break;
						}
						gruppenOhneGesetzt.add(i);
					}
				}

				LinkedList<Gruppe> auswahlListe = new LinkedList<Gruppe>();
				if (firstGroup) {
					for (Gruppe i : gruppenOhneGesetzt) {
						if (i.getAnzahl() > 1 && auswahlListe.contains(i) == false) {
							auswahlListe.add(i);
						}
					}
				}
				if (doRandom) {
					Random r = new Random();
					while (gruppenOhneGesetzt.isEmpty() == false) {
						int zufallsIndex = r
								.nextInt(gruppenOhneGesetzt.size());
						Gruppe temp = gruppenOhneGesetzt.get(zufallsIndex);
						if (auswahlListe.contains(temp) == false) {
							auswahlListe.add(temp);
						}
						gruppenOhneGesetzt.remove(zufallsIndex);
					}
				} else {
					for (Gruppe i : gruppenOhneGesetzt) {
						if (auswahlListe.contains(i) == false) {
							auswahlListe.add(i);
						}
					}
				}

				LinkedList<Gruppe> schuelersclone = new LinkedList<Gruppe>(
						auswahlListe);

				// 1. Kurswahl
				for (Gruppe i : auswahlListe) {
					Kurs kurs = i.getGewählt()[0];
					if (kurs != null
							&& freieKursPlaetze[kurs.getNummer()] >= i
									.getAnzahl()) {
						freieKursPlaetze[kurs.getNummer()] -= i.getAnzahl();
						i.setGeplant(kurs);
						schuelersclone.remove(i);
					}
				}
				LinkedList<Gruppe> schuelersclone2 = new LinkedList<Gruppe>(
						schuelersclone);

				// 2. Kurswahl
				for (Gruppe i : schuelersclone) {
					Kurs kurs = i.getGewählt()[1];
					if (kurs != null
							&& freieKursPlaetze[kurs.getNummer()] >= i
									.getAnzahl()) {
						freieKursPlaetze[kurs.getNummer()] -= i.getAnzahl();
						i.setGeplant(kurs);
						schuelersclone2.remove(i);
					}
				}
				LinkedList<Gruppe> schuelersclone3 = new LinkedList<Gruppe>(
						schuelersclone2);

				// 3. Kurswahl
				for (Gruppe i : schuelersclone2) {
					Kurs kurs = i.getGewählt()[2];
					if (kurs != null
							&& freieKursPlaetze[kurs.getNummer()] >= i
									.getAnzahl()) {
						freieKursPlaetze[kurs.getNummer()] -= i.getAnzahl();
						i.setGeplant(kurs);
						schuelersclone3.remove(i);
					}
				}

				// Übrige Gruppen kommen zunächst in den Zwangskurs
				Kurs Zwangskurs = new Kurs(-1, "Zwangskurs", Integer.MAX_VALUE,
						0, 14, "");
				// Every group still without a course goes into the placeholder, so from here on
				// every group in auswahlListe has a course and j needs no null check.
				for (Gruppe i : schuelersclone3) {
					i.setGeplant(Zwangskurs);
				}
					// With withoutForcedAllocation, the swap and reattach stages are skipped, and
					// leftover groups stay in the placeholder.
					if (!withoutForcedAllocation) {
						if (stufe1) {
							berechneFehlerpunkte(false);
							boolean verbesserung = false;
							int fehlerpunktealt = Berechnungsgüte;
							// Only the groups in the placeholder are swap candidates here, and the
							// second swap with k is tried even without stufe2.
							for (Gruppe i : schuelersclone3) {
								fehlerpunktealt = Berechnungsgüte;
								for (Gruppe j : auswahlListe) {
									if (i.getAnzahl() == j.getAnzahl()
											&& i.getSchuelers().getFirst()
													.getKlassenstufe() <= j
													.getGeplant()
													.getMaxklassenstufe()
											&& i.getSchuelers().getFirst()
													.getKlassenstufe() >= j
													.getGeplant()
													.getMinklassenstufe()
											&& j.getSchuelers().getFirst()
													.getKlassenstufe() <= i
													.getGeplant()
													.getMaxklassenstufe()
											&& j.getSchuelers().getFirst()
													.getKlassenstufe() >= i
													.getGeplant()
													.getMinklassenstufe()
											&& i.getGeplant() != j.getGeplant()
											&& (i.getGewählt()[0] == j
													.getGeplant()
													|| i.getGewählt()[1] == j
															.getGeplant() || i
													.getGewählt()[2] == j
													.getGeplant())) {
										Kurs savei = i.getGeplant();
										Kurs savej = j.getGeplant();
										int[] savefreie = new int[freieKursPlaetze.length];
										for (int k = 0; k < freieKursPlaetze.length; k++) {
											savefreie[k] = freieKursPlaetze[k];
										}
										Kurs temp = j.getGeplant();
										j.setGeplant(i.getGeplant());
										i.setGeplant(temp);
										if (j.getGeplant() != j.getGewählt()[0]
												&& j.getGewählt()[1] != null
												&& freieKursPlaetze[j
														.getGewählt()[1]
														.getNummer()] >= j
														.getAnzahl()) {
											// j may now hold the placeholder, which has no seat
											// counter to give back.
											if (j.getGeplant() != Zwangskurs)
												freieKursPlaetze[j.getGeplant()
														.getNummer()] += j
														.getAnzahl();
											j.setGeplant(j.getGewählt()[1]);
											freieKursPlaetze[j.getGeplant()
													.getNummer()] -= j
													.getAnzahl();
										} else if (j.getGewählt()[2] != null
												&& freieKursPlaetze[j
														.getGewählt()[2]
														.getNummer()] >= j
														.getAnzahl()) {
											if (j.getGeplant() != Zwangskurs)
												freieKursPlaetze[j.getGeplant()
														.getNummer()] += j
														.getAnzahl();
											j.setGeplant(j.getGewählt()[2]);
											freieKursPlaetze[j.getGeplant()
													.getNummer()] -= j
													.getAnzahl();
										}
										berechneFehlerpunkte(false);
										if (fehlerpunktealt <= Berechnungsgüte) {
											verbesserung = false;
											for (Gruppe k : auswahlListe) {
												if (k.getAnzahl() == j
														.getAnzahl()
														&& k != i
														&& k.getSchuelers()
																.getFirst()
																.getKlassenstufe() <= j
																.getGeplant()
																.getMaxklassenstufe()
														&& k.getSchuelers()
																.getFirst()
																.getKlassenstufe() >= j
																.getGeplant()
																.getMinklassenstufe()
														&& j.getSchuelers()
																.getFirst()
																.getKlassenstufe() <= k
																.getGeplant()
																.getMaxklassenstufe()
														&& j.getSchuelers()
																.getFirst()
																.getKlassenstufe() >= k
																.getGeplant()
																.getMinklassenstufe()
														&& j.getGeplant() != k
																.getGeplant()
														&& (j.getGewählt()[0] == k
																.getGeplant()
																|| j.getGewählt()[1] == k
																		.getGeplant() || j
																.getGewählt()[2] == k
																.getGeplant())) {
													Kurs savek = k.getGeplant();
													Kurs savej2 = j
															.getGeplant();
													int fehlerpunktealt2 = Berechnungsgüte;
													int[] savefreie2 = new int[freieKursPlaetze.length];
													for (int l = 0; l < freieKursPlaetze.length; l++) {
														savefreie2[l] = freieKursPlaetze[l];
													}
													temp = j.getGeplant();
													j.setGeplant(k.getGeplant());
													k.setGeplant(temp);
													if (k.getGeplant() != k
															.getGewählt()[0]
															&& k.getGewählt()[1] != null
															&& freieKursPlaetze[k
																	.getGewählt()[1]
																	.getNummer()] >= k
																	.getAnzahl()) {
														if (k.getGeplant() != Zwangskurs)
															freieKursPlaetze[k
																	.getGeplant()
																	.getNummer()] += k
																	.getAnzahl();
														k.setGeplant(k
																.getGewählt()[1]);
														freieKursPlaetze[k
																.getGeplant()
																.getNummer()] -= k
																.getAnzahl();
													} else if (k
															.getGewählt()[2] != null
															&& freieKursPlaetze[k
																	.getGewählt()[2]
																	.getNummer()] >= k
																	.getAnzahl()) {
														if (k.getGeplant() != Zwangskurs)
															freieKursPlaetze[k
																	.getGeplant()
																	.getNummer()] += k
																	.getAnzahl();
														k.setGeplant(k
																.getGewählt()[2]);
														freieKursPlaetze[k
																.getGeplant()
																.getNummer()] -= k
																.getAnzahl();
													}
													berechneFehlerpunkte(false);
													if (fehlerpunktealt <= Berechnungsgüte) {
														k.setGeplant(savek);
														j.setGeplant(savej2);
														for (int l = 0; l < freieKursPlaetze.length; l++) {
															freieKursPlaetze[l] = savefreie2[l];
														}
														Berechnungsgüte = fehlerpunktealt2;
														verbesserung = false;
														continue;
													} else {
														verbesserung = true;
														break;
													}
												}
											}
											if (!verbesserung) {
												i.setGeplant(savei);
												j.setGeplant(savej);
												for (int k = 0; k < freieKursPlaetze.length; k++) {
													freieKursPlaetze[k] = savefreie[k];
												}
												Berechnungsgüte = fehlerpunktealt;
											}
										}
									}
								}
							}
						}
						// Reattach stage as in the other branch; groups still in the placeholder
						// count as outside all their choices.
						boolean checker = true;
						LinkedList<Gruppe> gruppeZwangseingeteilt2 = new LinkedList<Gruppe>();
						for (Gruppe i : gruppen) {
							if (i.getGewählt()[0] != null
									&& i.getGewählt()[1] != null
									&& i.getGewählt()[2] != null
									&& i.getGesetzt() == null
									&& i.getGeplant() != i.getGewählt()[0]
									&& i.getGeplant() != i.getGewählt()[1]
									&& i.getGeplant() != i.getGewählt()[2]) {
								gruppeZwangseingeteilt2.add(i);
							}
						}
						LinkedList<Gruppe> gruppeZwangseingeteilt3 = new LinkedList<Gruppe>();
						while (checker) {
							checker = false;
							for (Gruppe i : gruppeZwangseingeteilt2) {
								if (freieKursPlaetze[i.getGewählt()[0]
										.getNummer()] >= i.getAnzahl()&& gruppeZwangseingeteilt3.contains(i)==false) {
									// Leaving the placeholder frees no counted seat.
									if (i.getGeplant() != Zwangskurs)
										freieKursPlaetze[i.getGeplant().getNummer()] += i
												.getAnzahl();
									freieKursPlaetze[i.getGewählt()[0]
											.getNummer()] -= i.getAnzahl();
									i.setGeplant(i.getGewählt()[0]);
									gruppeZwangseingeteilt3.add(i);
									checker = true;
								} else if (freieKursPlaetze[i.getGewählt()[1]
										.getNummer()] >= i.getAnzahl()&& gruppeZwangseingeteilt3.contains(i)==false) {
									if (i.getGeplant() != Zwangskurs)
										freieKursPlaetze[i.getGeplant()
												.getNummer()] += i.getAnzahl();
									freieKursPlaetze[i.getGewählt()[1]
											.getNummer()] -= i.getAnzahl();
									i.setGeplant(i.getGewählt()[1]);
									gruppeZwangseingeteilt3.add(i);
									checker = true;
								} else if (freieKursPlaetze[i.getGewählt()[2]
										.getNummer()] >= i.getAnzahl()&& gruppeZwangseingeteilt3.contains(i)==false) {
									if (i.getGeplant() != Zwangskurs)
										freieKursPlaetze[i.getGeplant()
												.getNummer()] += i.getAnzahl();
									freieKursPlaetze[i.getGewählt()[2]
											.getNummer()] -= i.getAnzahl();
									i.setGeplant(i.getGewählt()[2]);
									gruppeZwangseingeteilt3.add(i);
									checker = true;
								}
							}

						}

					}

				berechneFehlerpunkte(false);
				if (anzber < 10) {
					fehlerpunkteliste[anzber] = Berechnungsgüte;
					if (anzber == 9) {
						Arrays.sort(fehlerpunkteliste);
						fort.actionPerformed(null);
					}
				} else if (fehlerpunkteliste[9] > Berechnungsgüte) {
					fehlerpunkteliste[9] = Berechnungsgüte;
					Arrays.sort(fehlerpunkteliste);
					fort.actionPerformed(null);
				}
				if (anzber > 0 && saveBerechnungsgüte > Berechnungsgüte || Anzahliterationen == 1) {
					saveBerechnungsgüte = Berechnungsgüte;
					for (int i = 0; i < schuelers.size(); i++) {
						savebelegung[i] = schuelers.get(i).getGeplant();
					}
				}
			}
			Berechnungsgüte = saveBerechnungsgüte;
			for (int i = 0; i < schuelers.size(); i++) {
				schuelers.get(i).setGeplant(savebelegung[i]);
			}

		}
		// Post-pass on the best plan: for each course below its maximum, unfixed students whose
		// first choice has the same number but who sit elsewhere move in, one seat each, until the
		// course is full. The pass repeats until nothing moves, and their old courses are
		// recounted on the next pass. Example: a course with maximum 20 and 18 planned takes two
		// such students.
		boolean testchecker = true;
		while (testchecker) {
			testchecker = false;
			for (Kurs k : kurse) {
				int countercheck = 0;
				for (Schueler s : schuelers) {
					if (s.getGeplant() == k) {
						countercheck = countercheck + 1;
					}
				}
				if (countercheck < k.getMaximalbelegung()) {
					for (Schueler sch : schuelers) {
						if (sch.getGeplant() != null && sch.getGesetzt() == null
								&& sch.getGewählt()[0] != null) {
							// Courses are matched by number, and countercheck rises with each
							// move, so a course never takes more than its remaining seats.
							if (k != null && sch.getGewählt()[0].getNummer() == k.getNummer() && sch.getGeplant().getNummer()!=k.getNummer() && k.getMaximalbelegung()-countercheck >0) {
								countercheck = countercheck + 1;
								sch.setGeplant(k);
								testchecker = true;
							}
						}
					}
				}
			}
		}
		// If this reruns berechnen, the update below runs after that nested call returns, using
		// the score the nested call left.
		pruefeMinimalbelegung();
		// Enters the final score, which the post-pass and minimum check may have changed, into the
		// list of best results.
		if (fehlerpunkteliste[9] > Berechnungsgüte) {
			fehlerpunkteliste[9] = Berechnungsgüte;
			Arrays.sort(fehlerpunkteliste);
			fort.actionPerformed(null);
		}
	}

	/**
	 * Per-student variant: fixed students are placed first, then courses are served in order of
	 * demand, then leftovers are forced into the emptiest course that allows it. verbessern
	 * follows when stufe1 is set, and the minimum check comes last.
	 */
	private void berechnenOhneGruppen() {
		// Shallow copy kept to restore the original order after a shuffle; the Schueler objects
		// are shared, so plans set through the shuffled list stay.
		LinkedList<Schueler> schuelerssave = (LinkedList<Schueler>) schuelers
				.clone();
		LinkedList<Schueler> randomschuelers = new LinkedList<Schueler>();
		// Moves students one at a time from random positions into a new list, emptying schuelers,
		// which is then replaced by the new list.
		if (doRandom) {
			Random r = new Random();
			while (schuelers.isEmpty() == false) {
				int zufallsIndex = r.nextInt(schuelers.size());
				Schueler temp = schuelers.get(zufallsIndex);
				if (randomschuelers.contains(temp) == false) {
					randomschuelers.add(temp);
				}
				schuelers.remove(zufallsIndex);
			}
			schuelers = randomschuelers;
		}
		int max = 0;
		for (Kurs k : kurse) {
			if (max < k.getNummer()) {
				max = k.getNummer();
			}
		}
		int[] freiePlätze = new int[max + 1];
		for (Kurs k : kurse) {
			freiePlätze[k.getNummer()] = k.getMaximalbelegung();
		}
		// Counts, per course number, how many unfixed students name the course among their
		// choices. Fixed students go straight into their course and use a seat without a capacity
		// check.
		int[] wunschprokurs = new int[max + 1];
		for (Schueler s : schuelers) {
			if (s.getGesetzt() == null) {
				if (s.getGewählt()[0] != null)
					wunschprokurs[s.getGewählt()[0].getNummer()]++;
				if (s.getGewählt()[1] != null)
					wunschprokurs[s.getGewählt()[1].getNummer()]++;
				if (s.getGewählt()[2] != null)
					wunschprokurs[s.getGewählt()[2].getNummer()]++;
			} else {
				s.setGeplant(s.getGesetzt());
				freiePlätze[s.getGeplant().getNummer()]--;
			}
		}

		// Sorts courses by demand, highest first: each course is inserted before the first one
		// with strictly lower demand, or appended, so ties keep list order. Example: demands A 5,
		// B 8, C 5 give B, A, C. When a course is appended, get(i) returns the course itself, the
		// comparison fails and the loop ends.
		LinkedList<Kurs> neueKursListe = new LinkedList<Kurs>();
		for (int j = 0; j < kurse.size(); j++) {
			Kurs akurs = kurse.get(j);
			int wahlen = wunschprokurs[akurs.getNummer()];
			int sn = neueKursListe.size();
			for (int i = 0; i <= sn; i++) {
				if (i == sn)
					neueKursListe.add(akurs);
				Kurs bkurs = neueKursListe.get(i);
				if (wahlen > wunschprokurs[bkurs.getNummer()]) {
					neueKursListe.add(i, akurs);
					i = sn + 1;
				}
			}

		}
		// First pass: a course whose free seats cover its whole remaining demand takes its
		// students, ranked by how high they chose it. After each placement, the student's chosen
		// courses each lose one unit of demand and are reinserted in the sorted list. One student
		// is placed per course visit, and the while loop repeats while any visit placed someone.
		boolean edit = true;

		while (edit) {
			edit = false;
			for (int ki = 0; ki < neueKursListe.size(); ki++) {
				Kurs k = neueKursListe.get(ki);
				if (freiePlätze[k.getNummer()] >= wunschprokurs[k.getNummer()]) {
					for (int is = 0; is < 3; is++) {
						for (Schueler s : schuelers) {
							if (s.getGeplant() == null
									&& s.getGewählt()[is] == k) {
								s.setGeplant(k);
								freiePlätze[s.getGeplant().getNummer()]--;
								if (s.getGewählt()[0] != null) {
									wunschprokurs[s.getGewählt()[0]
											.getNummer()]--;
									// remove(Object) takes out one occurrence, and the loop below
									// puts the course back at the place its lower demand now gives
									// it.
									neueKursListe.remove(s.getGewählt()[0]);
								}
								if (s.getGewählt()[1] != null) {
									wunschprokurs[s.getGewählt()[1]
											.getNummer()]--;
									neueKursListe.remove(s.getGewählt()[1]);
								}
								if (s.getGewählt()[2] != null) {
									wunschprokurs[s.getGewählt()[2]
											.getNummer()]--;
									neueKursListe.remove(s.getGewählt()[2]);
								}

								for (int j = 0; j < 3; j++) {
									if (s.getGewählt()[j] != null) {
										Kurs akurs = s.getGewählt()[j];
										int wahlen = wunschprokurs[akurs
												.getNummer()];
										int sn = neueKursListe.size();
										for (int i = 0; i <= sn; i++) {
											if (i == sn)
												neueKursListe.add(akurs);
											Kurs bkurs = neueKursListe.get(i);
											if (wahlen > wunschprokurs[bkurs
													.getNummer()]) {
												neueKursListe.add(i, akurs);
												i = sn + 1;
											}
										}

									}
								}

								edit = true;
								break;
							}
						}
						if (edit)
							break;
					}
				}
			}
		}
		// Second pass for the remaining demand: picks the course with demand and a free seat whose
		// demand exceeds its free seats by the least, and places one of its students per round.
		// Example: A with 6 wanted and 4 free (difference 2) is picked before B with 10 wanted and
		// 3 free (difference 7). The loop stops when no course has both demand and a free seat.
		edit = true;
		while (edit) {
			edit = false;
			int min = Integer.MAX_VALUE;
			Kurs minK = null;
			for (Kurs k : neueKursListe) {
				if (wunschprokurs[k.getNummer()] > 0
						&& freiePlätze[k.getNummer()] > 0) {
					int diff = wunschprokurs[k.getNummer()]
							- freiePlätze[k.getNummer()];
					if (diff < min) {
						min = diff;
						minK = k;
					}
				}
			}
			Kurs k = minK;
			if (k != null) {
				for (int is = 0; is < 3; is++) {
					for (Schueler s : schuelers) {
						if (s.getGeplant() == null && s.getGewählt()[is] == k) {
							s.setGeplant(k);
							freiePlätze[s.getGeplant().getNummer()]--;
							if (s.getGewählt()[0] != null) {
								wunschprokurs[s.getGewählt()[0].getNummer()]--;
								neueKursListe.remove(s.getGewählt()[0]);
							}
							if (s.getGewählt()[1] != null) {
								wunschprokurs[s.getGewählt()[1].getNummer()]--;
								neueKursListe.remove(s.getGewählt()[1]);
							}
							if (s.getGewählt()[2] != null) {
								wunschprokurs[s.getGewählt()[2].getNummer()]--;
								neueKursListe.remove(s.getGewählt()[2]);
							}
							for (int j = 0; j < 3; j++) {
								if (s.getGewählt()[j] != null) {
									Kurs akurs = s.getGewählt()[j];
									int wahlen = wunschprokurs[akurs
											.getNummer()];
									int sn = neueKursListe.size();
									for (int i = 0; i <= sn; i++) {
										if (i == sn)
											neueKursListe.add(akurs);
										Kurs bkurs = neueKursListe.get(i);
										if (wahlen > wunschprokurs[bkurs
												.getNummer()]) {
											neueKursListe.add(i, akurs);
											i = sn + 1;
										}
									}

								}
							}

							edit = true;
							break;
						}
					}
					if (edit)
						break;
				}

			}
		}
		// Restores the read order of schuelers; the plans set above remain on the shared Schueler
		// objects.
		if (doRandom) {
			schuelers = (LinkedList<Schueler>) schuelerssave.clone();
		}
		// Students still without a course go to the course with the most free seats that allows
		// forced allocation, with the first such course winning ties.
		for (Schueler s : schuelers) {
			if (s.getGeplant() == null) {
				int maxFrei = 0;
				Kurs maxFreiKurs = null;
				for (Kurs k : kurse) {
					if (freiePlätze[k.getNummer()] > maxFrei && k.isZwangErlaubt()) {
						maxFrei = freiePlätze[k.getNummer()];
						maxFreiKurs = k;
					}
				}
				// With no such seat, the student stays unplanned and stufe1 is switched off. This
				// skips verbessern below, which reads every student's planned course through
				// berechneFreieKursplätze; as a setting, stufe1 also stays off for later runs and
				// for saveEinstellungen.
				if(maxFreiKurs == null){
					stufe1 = false;
				}
				else{
				s.setGeplant(maxFreiKurs);
				freiePlätze[maxFreiKurs.getNummer()]--;
				}
			}
		}
		if (stufe1) {
			verbessern();
		}
		pruefeMinimalbelegung();

	}

	/**
	 * Puts each student into the first rank that fits, where a rank counts when the planned course
	 * is that choice or the choice is empty. Example: choices A, B and none with plan C give a
	 * third-choice count, since the empty third choice counts as met. A first choice costs
	 * nothing. With the defaults 100, 200 and 10000, three second choices, one third and one miss
	 * score 300 + 200 + 10000 = 10500.
	 */
	@Override
	public void berechneFehlerpunkte(boolean ausgabe) {
		int wahl1 = 0, wahl2 = 0, wahl3 = 0, wahl0 = 0;
		for (Schueler i : schuelers) {
			if (i.getGewählt()[0] == null || i.getGeplant() == i.getGewählt()[0]) {
				wahl1++;
			} else if (i.getGewählt()[1] == null
					|| i.getGeplant() == i.getGewählt()[1]) {
				wahl2++;
			} else if (i.getGewählt()[2] == null
					|| i.getGeplant() == i.getGewählt()[2]) {
				wahl3++;
			} else {
				wahl0++;
			}
		}
		Berechnungsgüte = wahl2 * Fehlerpunkte2 + wahl3 * Fehlerpunkte3 + wahl0
				* Fehlerpunkte0;
		if (ausgabe) {
			// With ausgabe, a breakdown window for the four counts is built.
			afp = new AufschluesselungFehlerPunkte(wahl1, wahl2, wahl3, wahl0);
		}
	}

	/**
	 * Starts the program by building the object, whose constructor loads the settings and opens
	 * the main window.
	 */
	public static void main(String[] args) {
		new SchuelerverwaltungImpl();

	}

	/**
	 * Returns the array itself, so the caller sees later changes made by berechnen.
	 */
	public int[] getFehlerpunkteliste() {
		return fehlerpunkteliste;
	}

	/**
	 * Replaces the array that berechnen fills; it needs at least ten slots, since indexes 0 to 9
	 * are written.
	 */
	public void setFehlerpunkteliste(int[] fehlerpunkteliste) {
		this.fehlerpunkteliste = fehlerpunkteliste;
	}

	/**
	 * Per-student swap improvement for the variant without groups. A swap is allowed only into a course the
	 * student may be forced into, or into one that student chose.
	 */
	private void verbessern() {
		// Candidates are unfixed students not in their first choice, and partners are all unfixed
		// students. Every student must have a planned course, because berechneFreieKursplätze
		// reads each one.
		if (stufe1) {
			berechneFehlerpunkte(false);
			boolean verbesserung = false;
			LinkedList<Schueler> nichterstewahl = new LinkedList<Schueler>();
			LinkedList<Schueler> auswahlListe = new LinkedList<Schueler>();
			for (Schueler s : schuelers) {
				if (s.getGewählt()[0] != s.getGeplant()
						&& s.getGesetzt() == null) {
					nichterstewahl.add(s);
				}
				if (s.getGesetzt() == null) {
					auswahlListe.add(s);
				}
			}
			int[] freieKursPlaetze = berechneFreieKursplätze();
			int fehlerpunktealt = Berechnungsgüte;
			for (Schueler i : nichterstewahl) {
				fehlerpunktealt = Berechnungsgüte;
				for (Schueler j : auswahlListe) {
					// Besides the grade and choice tests, i's current course must allow forced
					// allocation or be one of j's own choices, so j is never pushed into a course
					// it neither chose nor may be forced into.
					if (i.getKlassenstufe() <= j.getGeplant()
							.getMaxklassenstufe()
							&& i.getKlassenstufe() >= j.getGeplant()
									.getMinklassenstufe()
							&& j.getKlassenstufe() <= i.getGeplant()
									.getMaxklassenstufe()
							&& j.getKlassenstufe() >= i.getGeplant()
									.getMinklassenstufe()
							&& i.getGeplant() != j.getGeplant()
							&& (i.getGewählt()[0] == j.getGeplant()
									|| i.getGewählt()[1] == j.getGeplant() || i
									.getGewählt()[2] == j.getGeplant())
							&& (i.getGeplant().isZwangErlaubt()
									|| i.getGeplant() == j.getGewählt()[0]
									|| i.getGeplant() == j.getGewählt()[1] || i
									.getGeplant() == j.getGewählt()[2])) {
						Kurs savei = i.getGeplant();
						Kurs savej = j.getGeplant();
						int[] savefreie = new int[freieKursPlaetze.length];
						for (int k = 0; k < freieKursPlaetze.length; k++) {
							savefreie[k] = freieKursPlaetze[k];
						}
						Kurs temp = j.getGeplant();
						j.setGeplant(i.getGeplant());
						i.setGeplant(temp);

						// Single-student form of the follow-up move: j takes one seat in its
						// second choice, or in its third choice if it sits in neither its first
						// nor its second.
						if (j.getGeplant() != j.getGewählt()[0]
								&& j.getGewählt()[1] != null
								&& freieKursPlaetze[j.getGewählt()[1]
										.getNummer()] >= 1) {
							freieKursPlaetze[j.getGeplant().getNummer()]++;
							j.setGeplant(j.getGewählt()[1]);
							freieKursPlaetze[j.getGeplant().getNummer()]--;
						} else if (j.getGeplant() != j.getGewählt()[0]
								&& j.getGeplant() != j.getGewählt()[1]
								&& j.getGewählt()[2] != null
								&& freieKursPlaetze[j.getGewählt()[2]
										.getNummer()] >= 1) {
							freieKursPlaetze[j.getGeplant().getNummer()]++;
							j.setGeplant(j.getGewählt()[2]);
							freieKursPlaetze[j.getGeplant().getNummer()]--;
						}

						berechneFehlerpunkte(false);
						// Unlike the group search, an equal score keeps the swap; only a higher
						// score triggers the second swap or the undo.
						if (fehlerpunktealt < Berechnungsgüte) {
							if (stufe2) {
								verbesserung = false;
								// The condition k != i keeps the second swap from simply undoing
								// the first.
								for (Schueler k : auswahlListe) {
									if (k != i
											&& k.getKlassenstufe() <= j
													.getGeplant()
													.getMaxklassenstufe()
											&& k.getKlassenstufe() >= j
													.getGeplant()
													.getMinklassenstufe()
											&& j.getKlassenstufe() <= k
													.getGeplant()
													.getMaxklassenstufe()
											&& j.getKlassenstufe() >= k
													.getGeplant()
													.getMinklassenstufe()
											&& j.getGeplant() != k.getGeplant()
											&& (j.getGewählt()[0] == k
													.getGeplant()
													|| j.getGewählt()[1] == k
															.getGeplant() || j
													.getGewählt()[2] == k
													.getGeplant())
											&& (j.getGeplant()
													.isZwangErlaubt()
													|| j.getGeplant() == k
															.getGewählt()[0]
													|| j.getGeplant() == k
															.getGewählt()[1] || j
													.getGeplant() == k
													.getGewählt()[2])) {
										Kurs savek = k.getGeplant();
										Kurs savej2 = j.getGeplant();
										int fehlerpunktealt2 = Berechnungsgüte;
										int[] savefreie2 = new int[freieKursPlaetze.length];
										for (int l = 0; l < freieKursPlaetze.length; l++) {
											savefreie2[l] = freieKursPlaetze[l];
										}
										temp = j.getGeplant();
										j.setGeplant(k.getGeplant());
										k.setGeplant(temp);
										if (k.getGeplant() != k.getGewählt()[0]
												&& k.getGewählt()[1] != null
												&& freieKursPlaetze[k
														.getGewählt()[1]
														.getNummer()] >= 1) {
											freieKursPlaetze[k.getGeplant()
													.getNummer()]++;
											k.setGeplant(k.getGewählt()[1]);
											freieKursPlaetze[k.getGeplant()
													.getNummer()]--;
										} else if (k.getGeplant() != k
												.getGewählt()[0]
												&& k.getGeplant() != k
														.getGewählt()[1]
												&& k.getGewählt()[2] != null
												&& freieKursPlaetze[k
														.getGewählt()[2]
														.getNummer()] >= 1) {
											freieKursPlaetze[k.getGeplant()
													.getNummer()]++;
											k.setGeplant(k.getGewählt()[2]);
											freieKursPlaetze[k.getGeplant()
													.getNummer()]--;
										}
										berechneFehlerpunkte(false);
										// The pair of swaps must strictly beat the score before
										// the first swap; otherwise this k is undone and the next
										// one is tried.
										if (fehlerpunktealt <= Berechnungsgüte) {
											k.setGeplant(savek);
											j.setGeplant(savej2);
											for (int l = 0; l < freieKursPlaetze.length; l++) {
												freieKursPlaetze[l] = savefreie2[l];
											}
											Berechnungsgüte = fehlerpunktealt2;
											verbesserung = false;
											continue;
										} else {
											verbesserung = true;
											break;
										}
									}
								}
								if (!verbesserung) {
									i.setGeplant(savei);
									j.setGeplant(savej);
									for (int k = 0; k < freieKursPlaetze.length; k++) {
										freieKursPlaetze[k] = savefreie[k];
									}
									Berechnungsgüte = fehlerpunktealt;
								}
							} else {
								i.setGeplant(savei);
								j.setGeplant(savej);
								for (int k = 0; k < freieKursPlaetze.length; k++) {
									freieKursPlaetze[k] = savefreie[k];
								}
								Berechnungsgüte = fehlerpunktealt;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Gives free seats per course number as maximum occupancy minus the students planned into the
	 * course, which is negative when overfilled; a student without a planned course makes it throw
	 * NullPointerException.
	 */
	private int[] berechneFreieKursplätze() {
		int max = 0;
		for (Kurs i : kurse) {
			if (i.getNummer() > max) {
				max = i.getNummer();
			}
		}
		int[] freieKursPlaetze = new int[max + 1];
		for (Kurs i : kurse) {
			freieKursPlaetze[i.getNummer()] = i.getMaximalbelegung();
		}
		for (Schueler s : schuelers) {
			freieKursPlaetze[s.getGeplant().getNummer()]--;
		}
		return freieKursPlaetze;
	}

	/**
	 * Counts only students who sit in a real course; students without one or in the placeholder
	 * Zwangskurs are left out.
	 */
	private int[] berechneBelegteKursplätze() {
		int max = 0;
		for (Kurs i : kurse) {
			if (i.getNummer() > max) {
				max = i.getNummer();
			}
		}
		int[] belegteKursPlaetze = new int[max + 1];
		for (Kurs i : kurse) {
			belegteKursPlaetze[i.getNummer()] = 0;
		}
		for (Schueler s : schuelers) {
			if (kurse.contains(s.getGeplant()))
				belegteKursPlaetze[s.getGeplant().getNummer()]++;
		}
		return belegteKursPlaetze;
	}

	/**
	 * Finds the course with the largest shortfall below its minimum, with the first such course
	 * winning ties. Example: A with minimum 10 and 6 students (-4) wins over B with minimum 8 and
	 * 7 students (-1). That course is disabled and berechnen runs again, so the calls nest once
	 * per disabled course. With no shortfall, the final score is computed with its breakdown
	 * window and the main window is refreshed.
	 */
	private void pruefeMinimalbelegung() {
		int[] belegteKursPlaetze = berechneBelegteKursplätze();
		Kurs minKurs = null;
		int min = Integer.MAX_VALUE;
		for (Kurs k : kurse) {
			int test = belegteKursPlaetze[k.getNummer()]
					- k.getMinimalbelegung();
			if (test < 0) {
				if (minKurs == null || test < min) {
					min = test;
					minKurs = k;
				}
			}
		}
		if (minKurs != null) {
			minKurs.disable();
			berechnen();
			// fort is assigned only in berechnen's grouped path, so it is null when only the
			// per-student variant has run.
			if (fort != null)
				fort.verstecken();
		} else {
			berechneFehlerpunkte(true);
			sf.aktualisieren();
		}
	}
}
