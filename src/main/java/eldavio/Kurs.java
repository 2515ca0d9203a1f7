/*
 * Holds a course's number, name, leader, grade range, enrolment bounds, place and time. Both
 * constructors of new courses start with a minimum enrolment of 0 and zwangErlaubt set to true.
 * disable sets both enrolment bounds to 0.
 */
package eldavio;

public class Kurs {
	private int Nummer;
	private String Name;
	private String Leiter;
	private int Maximalbelegung;
	private int Minimalbelegung;
	/**
	 * The input check in Eingabefehler compares a student's grade against both grade bounds
	 * inclusively.
	 */
	private int Minklassenstufe;
	private int Maxklassenstufe;
	private String Ort;
	private String Zeit;
	private boolean zwangErlaubt;
	public String getOrt() {
		return Ort;
	}
	public void setOrt(String ort) {
		Ort = ort;
	}
	public String getZeit() {
		return Zeit;
	}
	public void setZeit(String zeit) {
		Zeit = zeit;
	}
	public Kurs (int Nummer, String Name, int Maximalbelegung,int Minklassenstufe, int Maxklassenstufe, String Leiter){
		this.Nummer=Nummer;
		this.Name=Name;
		this.Maximalbelegung=Maximalbelegung;
		this.Minklassenstufe=Minklassenstufe;
		this.Maxklassenstufe=Maxklassenstufe;
		this.Leiter=Leiter;
		zwangErlaubt=true;
		Minimalbelegung=0;
	}
	public String getLeiter() {
		return Leiter;
	}
	public int getMaximalbelegung() {
		return Maximalbelegung;
	}
	public int getMaxklassenstufe() {
		return Maxklassenstufe;
	}
	public int getMinklassenstufe() {
		return Minklassenstufe;
	}
	public String getName() {
		return Name;
	}
	public int getNummer() {
		return Nummer;
	}
	public boolean isZwangErlaubt() {
		return zwangErlaubt;
	}
	public void setZwangErlaubt(boolean zwangErlaubt) {
		this.zwangErlaubt = zwangErlaubt;
	}
	public int getMinimalbelegung() {
		return Minimalbelegung;
	}
	public void setMinimalbelegung(int minimalbelegung) {
		Minimalbelegung = minimalbelegung;
	}
	/**
	 * Zeroes both enrolment bounds in place, while the number, name and grade range stay
	 * unchanged.
	 */
	public void disable(){
		Maximalbelegung=0;
		Minimalbelegung=0;
	}
}
