/*
 * Shows a read-only preview table of the given rows beneath a header row, and offers printing,
 * saving and saving under a new name. Both save actions read the workbook from the file name
 * passed in, drop every sheet beyond the first two, and append a sheet with the first five columns
 * of each row. Plain saving writes back to that same file; saving under asks for a target path.
 * Closing only hides the frame.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class Vorschaufenster extends Frame implements ActionListener{

    JTable Tabelle;
    JPanel Menueleiste = new JPanel();
    JButton Speichern = new JButton();
    JButton SpeichernUnter = new JButton();
    JButton Drucken = new JButton();
    JButton Schließen = new JButton();
    ScrollPane Scrollpane = new ScrollPane();

    String [][] Eingabetabelle;

    String DateinameAlt;

    public Vorschaufenster(
	    String [][] eingabetabelle,
	    String dateiname){

	super("Vorschau");
	Eingabetabelle = eingabetabelle;
	DateinameAlt = dateiname;
	// One extra row holds the headers, so three input rows give a four-row table with input row 0
	// shown in table row 1; each input row needs at least six entries.
	Tabelle = new JTable(Eingabetabelle.length+1,6);

	setSize(600,600);
	try {
	    jbInit();
	} catch (Exception e) {
	    e.printStackTrace();
	}
	addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e){
		verstecken();
            }
	});
	setVisible(true);
    }

    protected void verstecken(){
	setVisible(false);
    }

    private void jbInit() throws Exception {
	Speichern.setText("Speichern");
	SpeichernUnter.setText("Speichern unter");
	Drucken.setText("Drucken");
	Schließen.setText("Schließen");

	this.add(Scrollpane, BorderLayout.CENTER);
	Scrollpane.add(Tabelle);
	this.add(Menueleiste, BorderLayout.SOUTH);

	Menueleiste.add(Drucken);
	Menueleiste.add(Speichern);
	Menueleiste.add(SpeichernUnter);
	Menueleiste.add(Schließen);

	Drucken.addActionListener(this);
	Schließen.addActionListener(this);
	Speichern.addActionListener(this);
	SpeichernUnter.addActionListener(this);

	Tabelle.setValueAt("Nr." ,0,0);
	Tabelle.setValueAt("Name",0,1);
	Tabelle.setValueAt("1.Wahl",0,2);
	Tabelle.setValueAt("2.Wahl",0,3);
	Tabelle.setValueAt("3.Wahl",0,4);
	Tabelle.setValueAt("Maximal",0,5);

	for (int i=1; i<=Eingabetabelle.length; i++){
	    for (int j=0; j<6; j++){
		Tabelle.setValueAt(Eingabetabelle[i-1][j],i,j);
	    }
	}
	// Auto-resize is off so the width limits below hold and the table scrolls sideways instead of
	// squeezing its columns.
	Tabelle.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	TableColumnModel model = Tabelle.getColumnModel();
	TableColumn column = model.getColumn(0);
	column.setMaxWidth(40);
	column = model.getColumn(1);
	column.setMinWidth(180);
	column = model.getColumn(2);
	column.setMaxWidth(60);
	column = model.getColumn(3);
	column.setMaxWidth(160);
	column = model.getColumn(4);
	column.setMaxWidth(60);
	column = model.getColumn(5);
	column.setMaxWidth(60);
	// Disabling the table blocks editing of the preview cells.
	Tabelle.setEnabled(false);
    }

    public void actionPerformed(ActionEvent ae){
	if(ae.getActionCommand().equals("Speichern unter")){
	    JFileChooser fc = new JFileChooser();
	    fc.setFileSelectionMode(
	            JFileChooser.FILES_AND_DIRECTORIES);

	    int returnVal = fc.showSaveDialog(this);

	    if (returnVal == JFileChooser.APPROVE_OPTION) {
		File file = fc.getSelectedFile();
		String Dateiname = file.getAbsolutePath();
		// A name without the extension gets it, so kurse becomes kurse.xls; a name already ending
		// in .xls is kept.
		if(!Dateiname.endsWith(".xls")){
		    Dateiname += ".xls";
		}
		speichern(Dateiname);
	    }
	}

	if(ae.getActionCommand().equals("Speichern")){
	    speichern(DateinameAlt);
	}

	if(ae.getActionCommand().equals("Schließen")){
	    verstecken();
	}


	if(ae.getActionCommand().equals("Drucken")){
	    try {
		Tabelle.print();
	    } catch (PrinterException e) {
		e.printStackTrace();
	    }
	}
    }

    private void speichern(String Speicherdatei){

	POIFSFileSystem fs = null;
	try {
	    // Even for a new target the workbook is rebuilt from DateinameAlt, so its first two sheets
	    // are copied into the saved file.
	    fs = new POIFSFileSystem(new FileInputStream(DateinameAlt));
	} catch (FileNotFoundException e) {
	    e.printStackTrace();
	    JOptionPane.showMessageDialog(this, "Die Datei "+DateinameAlt+" kann nicht gelesen werden!");
	    return;
	} catch (IOException e) {
	    e.printStackTrace();
	    JOptionPane.showMessageDialog(this, "Die Datei "+DateinameAlt+" kann nicht gelesen werden!");
	    return;
	}

	HSSFWorkbook wb = null;
	try {
	    wb = new HSSFWorkbook(fs);
	} catch (IOException e) {
	    e.printStackTrace();
	    JOptionPane.showMessageDialog(this, "Die Datei "+DateinameAlt+" kann nicht gelesen werden!");
	    return;
	}
	// only the first two sheets are kept
	for (int i=1000; i>1; i--){
	    // Indices run from 1000 down to 2, so removing one never shifts a higher sheet still to be
	    // removed; indices with no sheet throw and are ignored.
	    try {
		wb.removeSheetAt(i);
	    } catch (Exception e) {
	    }
	}

	HSSFSheet s = wb.createSheet();
	// The new sheet is named by its own index, which is 1 if the source has only one sheet.
	wb.setSheetName(wb.getSheetIndex(s), "Vorschau");
	HSSFRow row = null;
	HSSFCell cell = null;

	row  = s.createRow(0);
	cell = row.createCell(0);
	cell.setCellValue("Nummer");
	cell = row.createCell(1);
	cell.setCellValue("Name");
	cell = row.createCell(2);
	cell.setCellValue("Wahl1");
	cell = row.createCell(3);
	cell.setCellValue("Wahl2");
	cell = row.createCell(4);
	cell.setCellValue("Wahl3");

	// The preview's sixth column is not written; input row i-1 lands in sheet row i beneath the
	// header.
	for(short i=1; i<=Eingabetabelle.length; i++){
	    row = s.createRow(i);
	    for(short j=0; j<5; j++){
		cell = row.createCell(j);
		cell.setCellValue(Eingabetabelle[i-1][j]);
	    }
	}

	// POI measures column width in 1/256 of a character, so 10000 gives the name column about 39
	// characters.
	s.setColumnWidth(1, 10000);

	FileOutputStream out = null;
	try {
	    out = new FileOutputStream(Speicherdatei);
	} catch (FileNotFoundException e) {
	    e.printStackTrace();
	    JOptionPane.showMessageDialog(this, "Die Datei "+Speicherdatei+" kann nicht geschrieben werden!");
	    return;
	}
	// A write error is only printed; the stream is still closed below.
	try {
	    wb.write(out);
	} catch (IOException e) {
	    e.printStackTrace();
	}
	try {
	    out.close();
	} catch (IOException e) {
	    e.printStackTrace();
	}

    }

}
