/*
 * Holds one student's name, grade, class letter, choice group, chosen courses and a fixed course,
 * plus a planned course that is set later. One constructor takes the chosen courses as Kurs
 * objects. The other takes only their course numbers, which Eingabefehler resolves against the
 * course list, treating -1 as missing.
 */
package eldavio;

public class Schueler {
	private String Name;
	private int Klassenstufe;
	private char Klasse;
	private int Wahlgruppe;
	private Kurs Geplant; //Kurs in den er laut Liste gehen soll
	/**
	 * Stays an array of three nulls when the number-based constructor is used, and the other
	 * constructor replaces it with the caller's array.
	 */
	private Kurs[] Gewählt=new Kurs[3];
	private Kurs Gesetzt;
	/**
	 * Raw course numbers, which stay at 0 when the Kurs-array constructor is used.
	 */
	private int Wahl1;
	private int Wahl2;
	private int Wahl3;
	public Schueler (String Name, int Klassenstufe, char Klasse, int Wahlgruppe, Kurs[] Gewählt, Kurs Gesetzt){
		this.Name=Name;
		this.Klassenstufe=Klassenstufe;
		this.Klasse=Klasse;
		this.Wahlgruppe=Wahlgruppe;
		this.Gewählt=Gewählt;
		this.Gesetzt=Gesetzt;
	}
	public Schueler (String Name, int Klassenstufe, char Klasse, int Wahlgruppe, int Wahl1, int Wahl2, int Wahl3, Kurs Gesetzt){
		this.Name=Name;
		this.Klassenstufe=Klassenstufe;
		this.Klasse=Klasse;
		this.Wahlgruppe=Wahlgruppe;
		this.Wahl1=Wahl1;
		this.Wahl2=Wahl2;
		this.Wahl3=Wahl3;
		this.Gesetzt=Gesetzt;
	}
	public Kurs getGeplant() {
		return Geplant;
	}
	public void setGeplant(Kurs geplant) {
		Geplant = geplant;
	}
	public Kurs getGesetzt() {
		return Gesetzt;
	}
	public Kurs[] getGewählt() {
		return Gewählt;
	}
	public char getKlasse() {
		return Klasse;
	}
	public int getKlassenstufe() {
		return Klassenstufe;
	}
	public String getName() {
		return Name;
	}
	public int getWahlgruppe() {
		return Wahlgruppe;
	}
	public int getWahl1() {
		return Wahl1;
	}
	public void setWahl1(int wahl1) {
		Wahl1 = wahl1;
	}
	public int getWahl2() {
		return Wahl2;
	}
	public void setWahl2(int wahl2) {
		Wahl2 = wahl2;
	}
	public int getWahl3() {
		return Wahl3;
	}
	public void setWahl3(int wahl3) {
		Wahl3 = wahl3;
	}
}
