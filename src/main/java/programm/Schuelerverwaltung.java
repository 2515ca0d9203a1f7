/*
 * Holds the shared state for assigning participants to courses and groups: file path, error point
 * counters, iteration count, option flags, and the participant, course and group lists. The
 * operations einlesen, berechnen, saveBelegung, printBelegung, berechneFehlerpunkte,
 * berechneVorschau, saveEinstellungen and getOldSettings have empty bodies here, so a subclass
 * supplies the behaviour and fills the protected fields they work on. Plain getters and setters
 * expose that state to callers.
 */
package programm;

import eldavio.Gruppe;
import eldavio.Kurs;
import eldavio.Schueler;

import gui.AufschluesselungFehlerPunkte;
import gui.Fortschritt;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedList;

/**
 * Declared abstract, so it can only be instantiated through a subclass; since no method is
 * abstract, a subclass that overrides nothing inherits the no-op operations.
 */
public abstract class Schuelerverwaltung {
	//contains the file path
	 protected String Dateipfad;
	 //these are the error points
	 protected int Fehlerpunkte2;
	 protected int Fehlerpunkte3;
	 protected int Fehlerpunkte0;
	 protected int FehlerpunkteGruppe;
	 /**
	  * The explicit 0 matches the default for an int field; every other int here also starts at 0,
	  * every boolean at false and every reference at null.
	  */
	 protected int Berechnungsgüte=0;
	 //number of iteration
	 protected int Anzahliterationen;
	 //holds the participants in the groups
	 protected LinkedList<Schueler> schuelers;
	 //holds the available groups
	 protected LinkedList<Kurs> kurse;
	 //holds the groups
	 protected LinkedList<Gruppe> gruppen;
	 //backup of participants
	 protected LinkedList<Schueler> schuelersUngefiltert;
	 /**
	  * Only set through setGesamtfehlerpunkte or by a subclass; nothing in this class derives it
	  * from the other error point fields.
	  */
	 protected int Gesamtfehlerpunkte;
	 //containing some filterbooleans
	 protected boolean stufe1;
	 protected boolean stufe2;
	 protected boolean firstGroup;
	 protected boolean doRandom;
	 protected boolean showDetails;
	 protected boolean doRandomAllocation;
	 protected boolean allocationPerPercent;
	 protected boolean withoutForcedAllocation;
	 protected boolean zwangsGruppe;
	 protected boolean ohneGruppen;
	 protected boolean einstellungeninxls;
	 protected Fortschritt fort;
	 //contains the error points
	 protected AufschluesselungFehlerPunkte afp;

	public int getBerechnungsgüte() {
		return Berechnungsgüte;
	}

	public void setBerechnungsgüte(int berechnungsgüte) {
		Berechnungsgüte = berechnungsgüte;
	}

	public String getDateipfad() {
		return Dateipfad;
	}

	public void setDateipfad(String dateipfad) {
		Dateipfad = dateipfad;
	}

	public int getFehlerpunkte0() {
		return Fehlerpunkte0;
	}

	public void setFehlerpunkte0(int fehlerpunkte0) {
		Fehlerpunkte0 = fehlerpunkte0;
	}

	public int getFehlerpunkte2() {
		return Fehlerpunkte2;
	}

	public void setFehlerpunkte2(int fehlerpunkte2) {
		Fehlerpunkte2 = fehlerpunkte2;
	}

	public int getFehlerpunkte3() {
		return Fehlerpunkte3;
	}

	public void setFehlerpunkte3(int fehlerpunkte3) {
		Fehlerpunkte3 = fehlerpunkte3;
	}

	/**
	 * Returns the list object itself, not a copy, so adding or removing elements through it
	 * changes this object's state; it is null until a subclass assigns kurse.
	 */
	public LinkedList<Kurs> getKurse() {
		return kurse;
	}

	/**
	 * Same as getKurse: the live list, null until assigned, and edits to its elements act on the
	 * shared objects.
	 */
	public LinkedList<Schueler> getSchuelers() {
		return schuelers;
	}

	public int getFehlerpunkteGruppe() {
		return FehlerpunkteGruppe;
	}

	public void setFehlerpunkteGruppe(int fehlerpunkteGruppe) {
		FehlerpunkteGruppe = fehlerpunkteGruppe;
	}

	/**
	 * Empty here; the declared checked exceptions let an overriding subclass throw them, so
	 * callers must handle both even though this body never throws.
	 */
	public void einlesen(boolean ganz) throws FileNotFoundException,
			IOException {
	}

	/**
	 * No-op unless overridden; calling it on a subclass that does not override it leaves every
	 * field unchanged.
	 */
	public void berechnen() {
	}

	protected void saveBelegung() throws FileNotFoundException, IOException {

	}

	protected void printBelegung() {
	}

	/**
	 * The ausgabe flag has no effect in this empty body.
	 */
	public void berechneFehlerpunkte(boolean ausgabe) {
	}

	protected void berechneVorschau() {
	}
	
	public void saveEinstellungen()throws IOException, FileNotFoundException {
	}
	
	public void getOldSettings() throws IOException, FileNotFoundException {
	}

	public boolean isDoRandom() {
		return doRandom;
	}

	public void setDoRandom(boolean doRandom) {
		this.doRandom = doRandom;
	}

	public boolean isFirstGroup() {
		return firstGroup;
	}

	public void setFirstGroup(boolean firstGroup) {
		this.firstGroup = firstGroup;
	}

	public boolean isStufe1() {
		return stufe1;
	}

	public void setStufe1(boolean stufe1) {
		this.stufe1 = stufe1;
	}

	public boolean isStufe2() {
		return stufe2;
	}

	public void setStufe2(boolean stufe2) {
		this.stufe2 = stufe2;
	}

	public LinkedList<Gruppe> getGruppen() {
		return gruppen;
	}

	/**
	 * Stores the given reference unchanged, so later changes made to that list by the caller are
	 * seen here.
	 */
	public void setGruppen(LinkedList<Gruppe> gruppen) {
		this.gruppen = gruppen;
	}

	public LinkedList<Schueler> getSchuelersUngefiltert() {
		return schuelersUngefiltert;
	}

	/**
	 * Stores the reference as is, like setGruppen; the "backup" list is not copied.
	 */
	public void setSchuelersUngefiltert(LinkedList<Schueler> schuelersUngefiltert) {
		this.schuelersUngefiltert = schuelersUngefiltert;
	}

	/**
	 * There is no setter for afp in this class, so this returns null unless a subclass assigns the
	 * field.
	 */
	public AufschluesselungFehlerPunkte getAfp() {
		return afp;
	}

	public boolean isAllocationPerPercent() {
		return allocationPerPercent;
	}

	public void setAllocationPerPercent(boolean allocationPerPercent) {
		this.allocationPerPercent = allocationPerPercent;
	}

	public boolean isDoRandomAllocation() {
		return doRandomAllocation;
	}

	public void setDoRandomAllocation(boolean doRandomAllocation) {
		this.doRandomAllocation = doRandomAllocation;
	}

	public boolean isWithoutForcedAllocation() {
		return withoutForcedAllocation;
	}

	public void setWithoutForcedAllocation(boolean withoutForcedAllocation) {
		this.withoutForcedAllocation = withoutForcedAllocation;
	}

	/**
	 * Setter and getter pair for zwangsGruppe; the flag starts as false.
	 */
	public void setZwangsGruppe(boolean b) {
		zwangsGruppe=b;
		
	}

	public boolean isZwangsGruppe() {
		return zwangsGruppe;
	}

	public boolean isOhneGruppen() {
		return ohneGruppen;
	}

	public void setOhneGruppen(boolean ohneGruppen) {
		this.ohneGruppen = ohneGruppen;
	}

	public int getAnzahliterationen() {
		return Anzahliterationen;
	}

	public void setAnzahliterationen(int anzahliterationen) {
		Anzahliterationen = anzahliterationen;
	}

	public int getGesamtfehlerpunkte() {
		return Gesamtfehlerpunkte;
	}

	public void setGesamtfehlerpunkte(int gesamtfehlerpunkte) {
		Gesamtfehlerpunkte = gesamtfehlerpunkte;
	}

	public boolean isShowDetails() {
		return showDetails;
	}

	public void setShowDetails(boolean showDetails) {
		this.showDetails = showDetails;
	}

	public boolean isEinstellungeninxls() {
		return einstellungeninxls;
	}

	public void setEinstellungeninxls(boolean einstellungeninxls) {
		this.einstellungeninxls = einstellungeninxls;
	}
	

	
	
}
