/*
 * Integer text field that checks its value when it loses focus. The text must parse as an int and
 * be at least the number in the preceding field, or at least zero if there is none; otherwise a
 * message is shown and the value from focus gain is restored.
 */
package gui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class JIntegerTextField extends JTextField implements FocusListener {

	int minValue = 0;
	int oldValue = 0;
	JIntegerTextField vorgaenger;

	
	public JIntegerTextField(JIntegerTextField vorgaenger) {
		this.vorgaenger=vorgaenger;
		System.out.println("bla");
	}
	
	public void focusLost(FocusEvent event) {
		System.out.println("bla");
		try {
			if (vorgaenger!=null) minValue=Integer.parseInt(vorgaenger.getText());
			if (Integer.parseInt(this.getText()) < minValue) {
				JOptionPane.showMessageDialog(this,"Eingabewert zu klein!");
				this.setText(Integer.toString(oldValue));
			}
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this, "Eingabe enthaelt ungueltige Zeichen!");
			this.setText(Integer.toString(oldValue));
		} 
	}

	public void focusGained(FocusEvent event) {
		System.out.println("bla");
		// Remembered so that focusLost can restore it.
		this.oldValue = Integer.parseInt(this.getText());
	}
}
