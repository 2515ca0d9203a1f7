/*
 * Holds a list of students together with one set of chosen courses and one fixed course, and
 * assigns a planned course to every member at once.
 */
package eldavio;

import java.util.LinkedList;

public class Gruppe {
	private LinkedList<Schueler> schuelers;
	private Kurs Geplant;
	private Kurs [] Gewählt=new Kurs[3];
	private Kurs Gesetzt;
	public Kurs getGeplant() {
		// Reads the first student rather than the field, so an empty group throws
		// NoSuchElementException.
		return schuelers.getFirst().getGeplant();
	}
	public void setGeplant(Kurs geplant) {
		Geplant=geplant;
		for(Schueler i:schuelers){
			i.setGeplant(geplant);
		}
	}
	public Kurs getGesetzt() {
		return Gesetzt;
	}
	public Kurs [] getGewählt() {
		return Gewählt;
	}
	public Gruppe(Kurs [] gewählt, Kurs gesetzt){
		schuelers=new LinkedList<Schueler>();
		Gesetzt=gesetzt;
		Gewählt=gewählt;
	}
	public Gruppe(Schueler schueler, Kurs [] gewählt, Kurs gesetzt){
		schuelers=new LinkedList<Schueler>();
		add(schueler);
		Gesetzt=gesetzt;
		Gewählt=gewählt;
	}
	public int getAnzahl(){
		return schuelers.size();
	}
	public void add(Schueler schueler){
		schuelers.add(schueler);
	}
	public LinkedList<Schueler> getSchuelers() {
		return schuelers;
	}
}
