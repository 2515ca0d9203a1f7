/*
 * Builds the main AWT window of the course allocation program: a menu bar, a read-only JTable of
 * students in a scroll pane, and a bar at the bottom showing the score from the Schuelerverwaltung
 * object held in Programm. Every menu command arrives in actionPerformed, which compares the
 * item's label and then calls into Programm to read input, compute, or open other windows. Reading
 * a file calls tabellezeichnen, which rebuilds the student table and the per-course count matrix
 * tabelle; aktualisieren then fills in planned courses and builds kurswahlTabelle, the roster of
 * each course. speichern reopens the workbook at Programm's input path, writes the planned
 * courses, and replaces the extra sheets with a preview, an error report, a forced-allocation
 * list, one sheet per course and, optionally, the settings. The items under Bearbeiten and Ansicht
 * start disabled, and eingelesen and berechnet enable them in stages.
 */
package gui;

import eldavio.Gruppe;
import eldavio.Kurs;
import eldavio.Schueler;

import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.ScrollPane;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import programm.Schuelerverwaltung;

/**
 *
 * Die Hauptklasse der Schuelerverwaltung. In ihr wird das Hauptmenu erstellt und alles gezeichnet.
 */
public class Schuelerverwaltungfenster extends Frame implements ActionListener{

    /**
    *  Die Tabelle der Schueler
    */
    JTable jTable1 = new JTable(41, 8);
    /**
     * Panel at the bottom of the frame that holds the Fehlerpunkte label and the Anzahlfp field
     * side by side.
     */
    JPanel Gueteleiste = new JPanel();
    JLabel Fehlerpunkte = new JLabel();
    /**
     * Shows the score returned by Programm.getBerechnungsgüte; it starts at 0 and is made
     * read-only the first time aktualisieren runs.
     */
    JTextField Anzahlfp = new JTextField();
    /**
     * AWT scroll pane in the frame's center; tabellezeichnen removes the old JTable from it and
     * adds a new one sized to the current students.
     */
    ScrollPane scrollpane = new ScrollPane();
    /**
     * Roster per course built by aktualisieren: one row per course in getKurse order, where cells
     * 0 to 2 hold the title, the capacity and the leader, followed by five cells per assigned
     * student. It stays null until aktualisieren has run, and both speichern and Kurslisten
     * anzeigen test for that.
     */
    String[][] kurswahlTabelle;
     /**
     *  Ein Objekt der Schuelerverwaltung Klasse; Es enthaelt alle Daten und besitzt alle Methoden
     */
    Schuelerverwaltung Programm;
    /**
     * Count matrix built by tabellezeichnen: one row per course, then an empty row and a sum row.
     * Its columns are number, name, first-, second- and third-choice counts, and capacity. It
     * starts with zero rows, so Vorschau and speichern still work before any file is read.
     */
    String[][] tabelle;
    /**
     * Set by zuvieleSchueler; while it is true, eingelesen leaves Berechnen disabled.
     */
    boolean zuvieleSchueler =false;
    // Hier die Objecte fuer das Menue:
    MenuBar Leiste= new MenuBar();
    /**
     * Datei and Info items are added by label only, so they have no fields, and actionPerformed
     * recognises them by their label text alone.
     */
    Menu Datei= new Menu("Datei");
    Menu Bearbeiten= new Menu("Bearbeiten");
    Menu Ansicht= new Menu("Ansicht");
    Menu Info = new Menu("?");
    /**
     * Set to true by the calculation thread once Programm.berechnen returns; Zwangseinteilung
     * vornehmen is refused unless this flag or belegunggeladen is true.
     */
    boolean berechnet;
    /**
     * True after an allocation file has been read through Belegung laden; it also makes
     * Aufschlüsselung Fehlerpunkte recompute the error points.
     */
    boolean belegunggeladen =false;
    // die entsprechenden Unterpunkte
    MenuItem Berechnen = new MenuItem("Berechnen");
    MenuItem ZwangseinteilungVornehmen = new MenuItem("Zwangseinteilung vornehmen");
    MenuItem SchuelerTauschenItem = new MenuItem("Schüler tauschen");
    MenuItem Vorschau = new MenuItem("Vorschau");
    MenuItem KurslistenAnzeigen = new MenuItem("Kurslisten anzeigen");
    MenuItem AufschlüsselungFehlerpunkte = new MenuItem("Aufschlüsselung Fehlerpunkte");
    MenuItem Eingabefehler = new MenuItem("Eingabe Fehler");
    
    /**
     * 
     * @param Programm Das Objekt der Schuelerverwaltung
     */
    public Schuelerverwaltungfenster( Schuelerverwaltung Programm) {
        // Window title. The components are built by jbInit before the frame is shown; an exception
        // there is only printed, so the frame still appears even with a partly built layout.
        super("Schülerverwaltung");
        this.Programm=Programm;
        setSize(1024, 786);
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Closing the window ends the whole JVM, not just this frame.
        this.addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e){
                System.exit(0);
            }
        });
        // No calculation has happened yet; setVisible comes last, so the window appears only after
        // it is fully built.
        berechnet=false;
        setVisible(true);
    }
    
    /**
     * Hier wird der Menuebaum und sowie das Fenster gezeichnet, genutzt von der zugrundeliegenden Klasse
     * @throws Exception Bricht nur ab, wenn schieflaeuft... also auf keinenfall
     */
    private void jbInit() throws Exception{

    //Hier der Menuebaum....
        Datei.add("Einlesen");
        // Each label here must match the string tested in actionPerformed exactly, because a
        // MenuItem's action command defaults to its label.
        Datei.add("Datei einlesen");
        Datei.add("Belegung laden");
        Datei.add("Speichern");
        Datei.add("Speichern unter");
        Datei.add("Einstellungen");
        Datei.add("Beenden");
        Bearbeiten.add(Berechnen);
        Bearbeiten.add(ZwangseinteilungVornehmen);
        Bearbeiten.add(SchuelerTauschenItem);
        Ansicht.add(Vorschau);
        Ansicht.add(Eingabefehler);
        Ansicht.add(KurslistenAnzeigen);
        Ansicht.add(AufschlüsselungFehlerpunkte);
        Info.add("Info");
        
        Leiste.add(Datei);
        Leiste.add(Bearbeiten);
        Leiste.add(Ansicht);
        Leiste.add(Info);
        
        // The listener is registered on the four menus; actionPerformed tells the items apart by
        // their action command.
        Datei.addActionListener(this);
        Bearbeiten.addActionListener(this);
        Ansicht.addActionListener(this);
        Info.addActionListener(this);
        
        
        // Everything under Bearbeiten and Ansicht starts disabled; eingelesen and berechnet enable
        // these items once data exists.
        Berechnen.setEnabled(false);
        ZwangseinteilungVornehmen.setEnabled(false);
        SchuelerTauschenItem.setEnabled(false);
        Vorschau.setEnabled(false);
        Eingabefehler.setEnabled(false);
        KurslistenAnzeigen.setEnabled(false);
        AufschlüsselungFehlerpunkte.setEnabled(false);
        setMenuBar(Leiste);
     
        Fehlerpunkte.setText("Fehlerpunkte");
        Anzahlfp.setText("0");
        
        // The frame's default BorderLayout puts the table in the center and the score bar at the
        // bottom.
        add(scrollpane,"Center");
        scrollpane.add(jTable1);
        add(Gueteleiste,"South");
        // Row 0 of the table serves as a header row, so student k of the list is shown in row k+1
        // everywhere in this class.
        jTable1.setValueAt("Klasse", 0, 0);
        jTable1.setValueAt("Name", 0, 1);
        jTable1.setValueAt("Wahl1", 0, 2);
        jTable1.setValueAt("Wahl2", 0, 3);
        jTable1.setValueAt("Wahl3", 0, 4);
        jTable1.setValueAt("Gesetzt", 0, 5);
        jTable1.setValueAt("Geplant", 0, 6);
        jTable1.setValueAt("Gruppe", 0,7);
        // With auto-resize off, the fixed widths below are kept: the class column is at most 50
        // pixels wide and the name column at least 180.
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        TableColumnModel model = jTable1.getColumnModel();
        TableColumn column = model.getColumn(0);
        column.setMaxWidth(50);
        column = model.getColumn(1);
        column.setMinWidth(180);
        
        Gueteleiste.add(Fehlerpunkte);
        Gueteleiste.add(Anzahlfp);
        
        // Disabling the table makes it read-only for the user; only code sets its values.
        jTable1.setEnabled(false);
        tabelle=new String[0][6];
        
        
    }
    
    /**
     * Die Methode aktualisiert alle Daten, Tabellen uns Texte auf der Oberflaeche
     * Wird aufgerufen, wenn sich durch Berechnung etwas geaendert hat
     */
    public  void aktualisieren(){
        // Both lists are read once here. kurswahlTabelle is sized from them, and the roster loop
        // below walks them.
        LinkedList<Schueler> schueler =Programm.getSchuelers();
        LinkedList<Kurs> kurse =Programm.getKurse();
        int j=1;
        // Writes each student's planned course number into column 6 of row j. j starts at 1
        // because of the header row, and the table must already have a row per student, as
        // tabellezeichnen arranges. A student with no planned course leaves the cell unchanged.
        for(Schueler i: Programm.getSchuelers()){
            if(i.getGeplant() !=null)
                jTable1.setValueAt(i.getGeplant().getNummer(), j,6);
            j++;
        }
        // The score text is refreshed on every call; after that the field is set read-only.
        Anzahlfp.setText(""+Programm.getBerechnungsgüte());
        Anzahlfp.setSize(10, 10);
        Anzahlfp.setEditable(false);
   
        this.setVisible(true);
        // Each course row has three header cells, then five cells per assigned student: level,
        // class, name, kind of assignment and choice string. Two more cells stay spare, so the
        // scan in speichern, which stops at length-1, never reads past the end. Example: with 10
        // students a row holds 55 cells, that is 3 + 5*10 + 2, so all ten entries fit even if
        // every student is in one course.
        this.kurswahlTabelle=new String[kurse.size()][schueler.size()*5+5];
        j=0;
        for(Kurs i: kurse){
            // h is the first free cell of the current course row; cells 0 to 2 hold the header
            // values.
            int h=3;
            String nummer = ""+i.getNummer();
            // Course numbers below ten get a leading zero, so 7 becomes 07 and the title reads 07)
            // Name. speichern later cuts this text at ')' and matches 07 against '0' plus the
            // course number.
            if(nummer.length()<2) nummer= "0"+nummer;
            kurswahlTabelle[j][0]=nummer+") "+i.getName();
            kurswahlTabelle[j][1]=""+i.getMaximalbelegung();
            kurswahlTabelle[j][2]=i.getLeiter();
            // Builds the order of students for the roster: those with a set course first, then all
            // others. Set students therefore head every course list. The same order is rebuilt for
            // each course.
            LinkedList<Schueler> schuelergesvorne =new LinkedList<Schueler>();
            for(Schueler s: schueler){
                if(s.getGesetzt() !=null){
                    schuelergesvorne.add(s);
                }
            }
            for(Schueler s: schueler){
                if(!schuelergesvorne.contains(s)){
                    schuelergesvorne.add(s);
                }
            }
            // Per-course counters: how many students are planned into this course, and how many of
            // them get the plain Zwang label.
            int anzahlzwang=0;
            int anzahleingeteilt=0;
            for(Schueler s: schuelergesvorne){
                
                // Courses are matched here by number, not by object reference.
                if( (s.getGeplant() !=null) && (s.getGeplant().getNummer()==i.getNummer())){
                    anzahleingeteilt++;
                    kurswahlTabelle[j][h]=""+s.getKlassenstufe();
                    kurswahlTabelle[j][h+1]=""+s.getKlasse();
                    kurswahlTabelle[j][h+2]=s.getName();
                    // The label is chosen in this order: Gesetzt; then the first of the three
                    // choices that equals the planned course; then Zwangwahl1 to 3 when that
                    // choice is missing; else Zwang. Example: choices 4/9/null planned into 6 give
                    // Zwangwahl3, and choices 4/9/2 planned into 6 give Zwang. Only the Zwang
                    // label is counted in anzahlzwang.
                    if(s.getGesetzt() !=null)
                        kurswahlTabelle[j][h+3]="Gesetzt";
                    else if(s.getGewählt()[0]==s.getGeplant())
                        kurswahlTabelle[j][h+3]="Erstwahl";
                    else if(s.getGewählt()[1]==s.getGeplant())
                        kurswahlTabelle[j][h+3]="Zweitwahl";
                    else if(s.getGewählt()[2]==s.getGeplant()) kurswahlTabelle[j][h+3]="Drittwahl";
                    else if(s.getGewählt()[0]==null)
                        kurswahlTabelle[j][h+3]="Zwangwahl1";
                    else if(s.getGewählt()[1]==null)
                        kurswahlTabelle[j][h+3]="Zwangwahl2";
                    else if(s.getGewählt()[2]==null)
                        kurswahlTabelle[j][h+3]="Zwangwahl3";
                    else{
                        kurswahlTabelle[j][h+3]="Zwang";
                        anzahlzwang++;
                    }
                    // The wish string joins the three choice numbers with '/' and puts '-' for a
                    // missing one, e.g. 4/9/- for a student with no third choice.
                    kurswahlTabelle[j][h+4]="";
                    if(s.getGewählt()[0] !=null)
                        kurswahlTabelle[j][h+4]+=s.getGewählt()[0].getNummer()+"/";
                    else kurswahlTabelle[j][h+4]+="-/";
                    
                    if(s.getGewählt()[1] !=null)
                        kurswahlTabelle[j][h+4]+=s.getGewählt()[1].getNummer()+"/";
                    else kurswahlTabelle[j][h+4]+="-/";
                    
                    if(s.getGewählt()[2] !=null)
                        kurswahlTabelle[j][h+4]+=s.getGewählt()[2].getNummer();
                    else kurswahlTabelle[j][h+4]+="-";
                    
                    
                    
                    // Moves to the next five-cell slot for the next student planned into this
                    // course.
                    h+=5;
                }
                
            }
            // Appends the tally as (assigned/capacity/Zwang), e.g. 07) Name (12/15/2) for twelve
            // assigned students, a capacity of fifteen and two plain forced ones.
            kurswahlTabelle[j][0]+=" ("+anzahleingeteilt+"/"+i.getMaximalbelegung()+"/"+anzahlzwang+")";
            anzahleingeteilt=0;
            anzahlzwang=0;
            j++;
        }
        
        // Once the rosters exist, the items that depend on a result are enabled.
        berechnet();
        
        
        
    }
    
    /**
     * Diese Methode schaltet Verschiedene Buttons frei, sobald eine Datei eingelesen wurde.
     * Der Berechnen Button wird nur freigeschaltet, wenn nicht zu viele Schueler eingelesen wurden.
     */
    private void eingelesen(){
             // Called after each successful read. It disables the result-dependent items, because
             // a freshly read file has no allocation yet, and it enables Berechnen only when
             // zuvieleSchueler is false.
             Vorschau.setEnabled(true);
             if(!zuvieleSchueler)
             Berechnen.setEnabled(true);
            Eingabefehler.setEnabled(true);
            ZwangseinteilungVornehmen.setEnabled(false);
            KurslistenAnzeigen.setEnabled(false);
            AufschlüsselungFehlerpunkte.setEnabled(false);
            SchuelerTauschenItem.setEnabled(false);
    }
    
    /**
     * Enables the four items that need an allocation and disables nothing; it is called from
     * aktualisieren and after Belegung laden.
     */
    private void berechnet(){
                ZwangseinteilungVornehmen.setEnabled(true);
                KurslistenAnzeigen.setEnabled(true);
                AufschlüsselungFehlerpunkte.setEnabled(true);
                SchuelerTauschenItem.setEnabled(true);
        
    }
    
    /**
     * Diese Methode wertet alle möglichen Actions der Menuebuttons aus, und wird beim aufrufen der Buttons
     * Automatisch ausgefuehrt.
     * Es kann zum beispiel eine neue Datei eingelesen werden oder falls vorhanden neu berechnet...
     * @param ae Ein Actionevent
     */
   public void actionPerformed(ActionEvent ae) {
       // Each command is tested in its own if, not in an else chain. The labels are all distinct,
       // so at most one branch runs, and a return inside a branch ends the whole method.
       if(ae.getActionCommand().equals("Eingabe Fehler")){
         // Passes the unfiltered student list, the same list speichern uses for its error report.
         new Eingabefehler(Programm.getKurse(), Programm.getSchuelersUngefiltert());
    }
       
       // The preview shows the tabelle matrix from the last tabellezeichnen; nothing opens while
       // either list is null.
       if(ae.getActionCommand().equals("Vorschau")){
           LinkedList<Schueler> schueler =Programm.getSchuelers();
        LinkedList<Kurs> kurse =Programm.getKurse();
        if(schueler==null) return;
        if(kurse==null) return;
        new Vorschaufenster(tabelle, Programm.getDateipfad());
            
    }
        // Programm.berechnen runs on a new thread, so actionPerformed returns at once. This branch
        // does not refresh the table itself, and berechnet becomes true only after berechnen has
        // returned.
        if(ae.getActionCommand() .equals("Berechnen")){
            // die Berechnung laeuft in einem eigenen Thread
            new Thread(new Runnable() {
                public void run() {
                    Programm.berechnen() ;
                    berechnet =true;
                }
                
            }).start();
        }
        
        if(ae.getActionCommand().equals("Kurslisten anzeigen")){
            LinkedList<Schueler> schueler = Programm.getSchuelers();
            LinkedList<Kurs> kurse= Programm.getKurse();
            if(schueler==null) return;
            if(kurse==null) return;
            // The roster window opens only after aktualisieren has built kurswahlTabelle.
            if(kurswahlTabelle!=null) new Kurslistefenster(kurswahlTabelle,kurse,schueler);
            
            
        } if(ae.getActionCommand().equals("Speichern")){
            // A plain save writes to Programm's current input path. Because speichern reads from
            // that same path, the input workbook is overwritten with the extended version.
            speichern(Programm.getDateipfad());
        }
        if(ae.getActionCommand().equals("Speichern unter")){
           final JFileChooser fc = new JFileChooser();
            // The chooser starts in the folder of the current input when one is known.
            if(Programm.getDateipfad() !=null)
            fc.setCurrentDirectory(new File(Programm.getDateipfad()));
            fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            int returnVal = fc.showSaveDialog(this);
            if( returnVal == JFileChooser.APPROVE_OPTION) {
                File file = fc.getSelectedFile();
                String dateiname=file.getAbsolutePath();
                // Adds the .xls extension when it is missing, so a chosen name kurse becomes
                // kurse.xls. HSSFWorkbook writes the binary Excel format that this extension
                // names.
                if(!dateiname.endsWith(".xls"))
                    dateiname+=".xls";
                speichern(dateiname);
            }
        }
            if(ae.getActionCommand().equals("Einstellungen")){
                // Opens the settings window on the Programm object.
                new Einstellungenfenster(Programm);
                
            }
            
            if(ae.getActionCommand().equals("Beenden")){
                System.exit(0);
            }
            
            
            
            if(ae.getActionCommand().equals("Info")){
                String url = "http://kurswahl.example";
                try {
                    // Opens the address through the Windows rundll32 URL handler; on a system
                    // without it, exec fails and the IOException is only printed.
                    Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler "+url);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            
            if(ae.getActionCommand().equals("Aufschlüsselung Fehlerpunkte")){
            // Shows the error-point breakdown window if Programm has one. After an allocation has
            // been loaded, the points are also recomputed with the flag true.
            if(Programm.getAfp() != null)
                Programm.getAfp().sichtbar();
            if(belegunggeladen)
            Programm.berechneFehlerpunkte(true);
        }
            
            if(ae.getActionCommand().equals("Belegung laden")){
            
            // Belegung laden reads a file that already holds an allocation. The chosen path is set
            // on Programm only while einlesen(true) runs.
            final JFileChooser fc = new JFileChooser();
            fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            if(Programm.getDateipfad() !=null)
                fc.setCurrentDirectory(new File(Programm.getDateipfad()));            
            int returnVal = fc.showOpenDialog(this);
            if( returnVal == JFileChooser.APPROVE_OPTION) {
                File file = fc.getSelectedFile();
                String alterpfad=Programm.getDateipfad();
                Programm.setDateipfad(file.getAbsolutePath());
                try {
                    // The order matters: the menu items and the flag are set before
                    // tabellezeichnen and aktualisieren. If reading fails, the rest is skipped
                    // with a message, but the path is still restored below. The settings keep
                    // the earlier input path, if there is one.
                    Programm.einlesen(true);
                    if(alterpfad !=null) Programm.setDateipfad(alterpfad);
                    Programm.saveEinstellungen();
                    eingelesen();
                    berechnet();
                    belegunggeladen=true;
                    tabellezeichnen();
                    aktualisieren();
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(this, "Die Datei kann nicht eingelesen werden!");
                }
                // Runs on success and failure alike; when there was no earlier path, this sets the
                // path back to null.
                Programm.setDateipfad(alterpfad);
                
            }
            
            
        }
            // Datei einlesen always asks for a file, starting in the folder of the current input.
            // Unlike Belegung laden, it keeps the new path and does not call aktualisieren, so no
            // planned courses are shown yet.
            if(ae.getActionCommand().equals("Datei einlesen")){
            final JFileChooser fc = new JFileChooser();
            fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            if(Programm.getDateipfad() !=null)
                fc.setCurrentDirectory(new File(Programm.getDateipfad()));
            int returnVal = fc.showOpenDialog(this);
            if( returnVal == JFileChooser.APPROVE_OPTION) {
                File file = fc.getSelectedFile();
                Programm.setDateipfad(file.getAbsolutePath());
                try {
                    // An exception anywhere in this block skips the remaining steps and shows a
                    // single message.
                    Programm.einlesen(false);
                    Programm.saveEinstellungen();
                    eingelesen();
                    tabellezeichnen();

                } catch (Exception e) {
                    JOptionPane.showMessageDialog(this, "Die Datei kann nicht eingelesen werden!");
                }
                
            }
        }
        if(ae.getActionCommand().equals("Einlesen")){
            // Einlesen rereads the stored path when there is one. It asks for a file only when
            // there is no path or when the reread fails.
            if(Programm.getDateipfad()==null){
                final JFileChooser fc = new JFileChooser();
                fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
                
                int returnVal = fc.showOpenDialog(this);
                if( returnVal == JFileChooser.APPROVE_OPTION) {
                    File file = fc.getSelectedFile();
                    Programm.setDateipfad(file.getAbsolutePath());
                    try {
                        Programm.einlesen(false);
                        Programm.saveEinstellungen();
                        eingelesen();
                        tabellezeichnen();
                        
                    } catch (Exception e) {
                        JOptionPane.showMessageDialog(this, "Die Datei kann nicht eingelesen werden!");
                    }
                }
                
            }else{
                // Rereading the known path skips saveEinstellungen; the fallback chooser below
                // does call it after a new file is picked.
                try {
                    Programm.einlesen(false);
                    eingelesen();
                    tabellezeichnen();
                } catch (Exception e) {
                    // Fallback for a stored file that cannot be read: this chooser opens without a
                    // starting folder, and a second failure ends in the message.
                    final JFileChooser fc = new JFileChooser();
                    fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
                    int returnVal = fc.showOpenDialog(this);
                    if( returnVal == JFileChooser.APPROVE_OPTION) {
                        File file = fc.getSelectedFile();
                        Programm.setDateipfad(file.getAbsolutePath());
                        try {
                            Programm.einlesen(false);
                            Programm.saveEinstellungen();
                            eingelesen();
                            tabellezeichnen();
                        } catch (Exception ex) {
                            JOptionPane.showMessageDialog(this, "Die Datei kann nicht eingelesen werden!");
                        }
                        
                    }
                    
                }
            }
            
        }
        if(ae.getActionCommand().equals("Zwangseinteilung vornehmen")){
            // The command does nothing unless a calculation has finished or an allocation has been
            // loaded.
            if(!berechnet && !belegunggeladen)  return;
                new Zwangseinteilung(Programm,this);
                
            
        }
        
        if(ae.getActionCommand().equals("Schüler tauschen")){
                new Schuelertauschen(Programm.getKurse(), Programm.getSchuelers(),this);
        }
       
   }
   /**
    * Berechnet die Anzahl der Schüler, die einen bestimmten Kurs erstgewaehlt haben
    * @param erstwahl Der erstgewaehlte
    * @return Die entsprechende Anzahl
    */
   private int berechneauslastung(Kurs erstwahl){
        
        // Counts by reference: a student counts only when the first chosen Kurs is the very object
        // passed in. Passing null counts the students who have no first choice.
        LinkedList<Schueler> schuelers= Programm.getSchuelers();
        int counter=0;
        for(Schueler s: schuelers){
            if(s.getGewählt()[0]==erstwahl){
                counter++;
            }
        }
        return counter;
    }
   
   /**
    * Diese Methode speichert die eingelesene Datei in einer übergebenen Datei überschreibend.
    * Es werden die Daten entsprechend angeordnet und alle möglich Vorschauen / Ansichten erstellt.
    * Zusätzlich wird eine Übersicht erstellt, welche weitere Fehler in der Eingabedatei angibt.
    * @param dateiname Dateiname in den geschrieben werden soll.
    */
   private void speichern(String dateiname){
        // The data comes from Programm, but the workbook is always reopened from Programm's input
        // path, not from dateiname; only the finished workbook goes to dateiname.
        LinkedList<Schueler> schuelers =Programm.getSchuelers();
        LinkedList<Kurs> kurse= Programm.getKurse();
        LinkedList<Gruppe> gruppen=Programm.getGruppen();
        LinkedList<Schueler> schuelersUngefiltert = Programm.getSchuelersUngefiltert();
        POIFSFileSystem fs=null;
        try {
            // A missing or unreadable input file stops the save before anything is written.
            fs = new POIFSFileSystem(new FileInputStream(Programm.getDateipfad()));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Die Datei "+Programm.getDateipfad()+" kann nicht gelesen werden!");
            return;
        } catch (IOException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Die Datei "+Programm.getDateipfad()+" kann nicht gelesen werden!");
            return;
        }
        HSSFWorkbook wb=null;
        try{
            wb = new HSSFWorkbook(fs);
            
        }catch(IOException e){
     e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Die Datei "+Programm.getDateipfad()+" kann nicht gelesen werden!");
            return;
        }
        // Sheet index 1 must list the students from row 1 on, in the same order as getSchuelers;
        // the planned course number goes into column index 6 of each of those rows.
        HSSFSheet s = wb.getSheetAt(1);
        HSSFRow row=null;
        HSSFCell cell=null;
        
        // The row count comes from the screen table, which tabellezeichnen sizes to the number of
        // students plus one, so reihe 1 maps to the first student. A student without a planned
        // course gets an empty cell.
        for(int reihe=1;reihe< jTable1.getRowCount();reihe++){
            row=s.getRow(reihe);
            cell=row.createCell(6);
            if(schuelers.get(reihe-1).getGeplant() !=null)
            cell.setCellValue(schuelers.get(reihe-1).getGeplant().getNummer());
        }
         // Removes every sheet after the first two, counting down from index 1000 and ignoring the
         // exceptions for indexes that do not exist. Counting downward means no removal shifts a
         // sheet that is still to be visited. The loop stops before index 1, so sheets 0 and 1
         // remain, and sheets generated by earlier saves are replaced.
         for(int i=1000;i>1;i--){
            try{
            wb.removeSheetAt(i);
            }catch(Exception e){}
        }
        // Two styles follow: cs, bold at 14 points, for sheet titles, and cs2, bold at the default
        // size, for column headers.
        HSSFFont f = wb.createFont();
        f.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
        f.setFontHeightInPoints((short) 14);
        HSSFCellStyle cs=wb.createCellStyle();
        cs.setFont(f);
        HSSFFont f2 = wb.createFont();
        f2.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
        HSSFCellStyle   cs2=wb.createCellStyle();
        cs2.setFont(f2);

        
        // The new sheet lands at index 2 because only two sheets remain. The names set by index
        // here and below (2 Vorschau, 3 Fehlt, 4 Zwang, 5 onward the courses) depend on this order
        // of creation.
        s =wb.createSheet();
        wb.setSheetName(2, "Vorschau");
        row=s.createRow(0);
        cell=row.createCell(0);
        cell.setCellValue("Nummer");
        cell.setCellStyle(cs2);
        cell=row.createCell(1);
        cell.setCellValue("Name");
        cell.setCellStyle(cs2);
        cell=row.createCell(2);
        cell.setCellValue("Wahl1");
        cell.setCellStyle(cs2);
        cell=row.createCell(3);
        cell.setCellValue("Wahl2");
        cell.setCellStyle(cs2);
        cell=row.createCell(4);
        cell.setCellValue("Wahl3");
        cell.setCellStyle(cs2);
        // Copies the first five columns of tabelle: number, name and the three choice counts. The
        // capacity in column 5 is not written. The row that tabellezeichnen leaves empty comes
        // just before the Summe row.
        for(short i=1;i<=tabelle.length;i++){
            row = s.createRow(i);
            for (short j=0; j< 5; j++){
                cell= row.createCell(j);
                cell.setCellValue(tabelle[i-1][j]);
            }
        }
            
        
        // POI column widths are in units of 1/256 of a character, so 10000 is about 39 characters.
        s.setColumnWidth(1, 5*2000);
        LinkedList<Schueler> schuelerohneKurse =new LinkedList<Schueler>();
        for(Schueler i: schuelers){
            if(i.getGewählt()[0]==null || i.getGewählt()[1]==null || i.getGewählt()[2]==null){
                schuelerohneKurse.add(i);
            }
        }
        
            // Allgemeiner Fehlerbericht
            
            
            s =wb.createSheet();
            // Error sheet layout: each error kind uses a pair of columns, with the student in
            // column 0, 2, 4 or 6 and the detail to its right; group conflicts use column 8 alone.
            s.setColumnWidth(0, 35 *200);
            s.setColumnWidth(1, 25 *200);
            s.setColumnWidth(2, 35 *200);
            s.setColumnWidth(3, 8500);
            s.setColumnWidth(4, 35 *200);
            s.setColumnWidth(5, 8500);
            s.setColumnWidth(6, 35 *200);
            s.setColumnWidth(7, 8500);
            s.setColumnWidth(8, 35 *200);
            wb.setSheetName(3,"Fehlt");
            row=s.createRow(0);
            cell=row.createCell(0);
            cell.setCellValue("fehlende Wahlen");
            cell.setCellStyle(cs2);
            cell=row.createCell(1);
            cell.setCellValue("");
            cell.setCellStyle(cs2);
            cell=row.createCell(2);
            cell.setCellValue("nicht zulässige 1. Wahl");
            cell.setCellStyle(cs2);
            cell=row.createCell(4);
            cell.setCellValue("nicht zulässige 2. Wahl");
            cell.setCellStyle(cs2);
            cell=row.createCell(6);
            cell.setCellValue("nicht zulässige 3. Wahl");
            cell.setCellStyle(cs2);
            cell=row.createCell(8);
            cell.setCellValue("Guppe/Wahl Konflikt");
            cell.setCellStyle(cs2);
            // Row 1 is filled with empty cells here and is created again further down to hold the
            // counts.
            row=s.createRow(1);
            cell=row.createCell(0);
            cell.setCellValue("");
            cell=row.createCell(1);
            cell.setCellValue("");
            cell=row.createCell(2);
            cell.setCellValue("");
            cell=row.createCell(3);
            cell.setCellValue("");
            cell=row.createCell(4);
            cell.setCellValue("");
            cell=row.createCell(5);
            cell.setCellValue("");
            cell=row.createCell(6);
            cell.setCellValue("");
            cell=row.createCell(7);
            cell.setCellValue("");
            cell=row.createCell(8);
            cell.setCellValue("");
            // Five work lists, one per error column; the output loop below uses them up from the
            // front.
            LinkedList<Schueler> fehlendeWahlangaben = new LinkedList<Schueler>();
            LinkedList<Schueler> fehlerhafteErsteWahl =new LinkedList<Schueler>();
            LinkedList<Schueler> fehlerhafteZweiteWahl = new LinkedList<Schueler>();
            LinkedList<Schueler> fehlerhafteDritteWahl = new LinkedList<Schueler>();
            LinkedList<Gruppe> fehlerhafteGruppenWahl = new LinkedList<Gruppe>();
            LinkedList<Schueler> schuelerMitGruppenKonflikt = new LinkedList<Schueler>();
            /**
             * hier werden alle Schueler bearbeitet
             * Jeweils wird eine Liste angelegt, in der die Schueler stehen, die eine falsche Wahl getroffen haben.
             * 
             */
            for(Schueler i : schuelersUngefiltert){
            // A choice of -1 marks it as missing. Students with a set course are not listed.
            if ((i.getWahl1() == -1|| i.getWahl2() ==-1|| i.getWahl3()==-1)
                    && i.getGesetzt()== null){
                        fehlendeWahlangaben.add(i);
            }
            }
            
            int counter=0;
            // counter counts the courses that do not accept this first choice, either because
            // their number differs or because their grade range excludes the student; it reaches
            // the number of courses only when no course fits. Example: with 5 courses, a grade 6
            // student choosing course 3, open to grades 8 to 10, fails all 5 and is listed; if
            // course 3 were open to grades 5 to 7, the count would stop at 4.
            for(Schueler i : schuelersUngefiltert){
                    for (Kurs k : kurse){
                        if( !(k.getNummer() == i.getWahl1() &&
                                k.getMaxklassenstufe() >= i.getKlassenstufe() && 
                                k.getMinklassenstufe() <= i.getKlassenstufe())) {
                            counter++;
                        }
                    }
                    // Missing choices (-1) are already reported in the first list, and students
                    // with a set course are skipped.
                    if (counter == kurse.size() && i.getWahl1() != -1 && i.getGesetzt()==null){
                        fehlerhafteErsteWahl.add(i);
                    }
                    counter = 0;
            }
            counter=0;
            // The same check for the second choice.
            for(Schueler i : schuelersUngefiltert){
                    for (Kurs k : kurse){
                        if( !(k.getNummer() == i.getWahl2() &&
                                k.getMaxklassenstufe() >= i.getKlassenstufe() && 
                                k.getMinklassenstufe() <= i.getKlassenstufe())) {
                            counter++;
                        }
                    }
                    if (counter == kurse.size() && i.getWahl2() != -1 && i.getGesetzt()==null){
                    fehlerhafteZweiteWahl.add(i);
                }
                counter = 0;
            }
            counter=0;
            // The same check for the third choice.
            for(Schueler i : schuelersUngefiltert){
                    for (Kurs k : kurse){
                        if( !(k.getNummer() == i.getWahl3() &&
                                k.getMaxklassenstufe() >= i.getKlassenstufe() && 
                                k.getMinklassenstufe() <= i.getKlassenstufe())) {
                            counter++;
                        }
                    }
                    if (counter == kurse.size() && i.getWahl3() != -1 && i.getGesetzt()==null){
                        fehlerhafteDritteWahl.add(i);
                    }
                    counter = 0;
            }
            
            /**
             * In dem Block geht es um Schueler mit einer gewaehlten Gruppe. Die Gruppen haben ein PRogrammtechnisch Identische Wahlempfehlung. Ist dies nicht der Fall
             * so wird diese in eine weitere Liste abgespeichert, mit den eben erwaehnt entsprechenden Schuelern.
             */
            for(Gruppe i : gruppen){
                // A group is flagged when any member's three chosen courses differ, by reference,
                // from those of its first member. getFirst needs every group to have at least one
                // student; an empty group throws NoSuchElementException.
                boolean checker2 = false;
                LinkedList<Schueler> gruppenSchueler = i.getSchuelers();
                Kurs checkerErsteWahl = gruppenSchueler.getFirst().getGewählt()[0];
                Kurs checkerZweiteWahl = gruppenSchueler.getFirst().getGewählt()[1];
                Kurs checkerDritteWahl = gruppenSchueler.getFirst().getGewählt()[2];
                for(Schueler j : gruppenSchueler){
                    if (j.getGewählt()[0] != checkerErsteWahl ||
                        j.getGewählt()[1] != checkerZweiteWahl ||
                        j.getGewählt()[2] != checkerDritteWahl){
                        checker2 = true;
                    }
                }
                if (checker2){
                    fehlerhafteGruppenWahl.add(i);
                }
                
            }
            
            
            // Flattens the groups with conflicts into a list of students. This empties
            // fehlerhafteGruppenWahl, so the count in column 8 is taken from the students.
            while(!fehlerhafteGruppenWahl.isEmpty()){
                Gruppe tempgruppe =fehlerhafteGruppenWahl.getFirst();
                LinkedList<Schueler> schuelerInTempgruppe= tempgruppe.getSchuelers();
                for(Schueler i : schuelerInTempgruppe){
                    schuelerMitGruppenKonflikt.add(i) ;
                }
                fehlerhafteGruppenWahl.removeFirst();
            }
            
            // The number of rows covers the four choice lists and the group-conflict students.
            int max1=Math.max(fehlendeWahlangaben.size(),fehlerhafteErsteWahl.size());
            int max2=Math.max(max1,fehlerhafteZweiteWahl.size());
            int maxAbsolut=Math.max(Math.max(max2,fehlerhafteDritteWahl.size()),schuelerMitGruppenKonflikt.size());
            // Row 1 now holds the size of each list, read before the loop below empties them.
            row=s.createRow(1);
            cell=row.createCell(0);
            cell.setCellValue(fehlendeWahlangaben.size()+" Schueler");
            cell=row.createCell(2);
            cell.setCellValue(fehlerhafteErsteWahl.size()+" Schueler");
            cell=row.createCell(4);
            cell.setCellValue(fehlerhafteZweiteWahl.size()+" Schueler");
            cell=row.createCell(6);
            cell.setCellValue(fehlerhafteDritteWahl.size()+" Schueler");
            cell=row.createCell(8);
            cell.setCellValue(schuelerMitGruppenKonflikt.size()+" Schueler");
            row=s.createRow(2);
            cell=row.createCell(1);
            cell.setCellValue("Es fehlt, ist ungültig:");
            cell=row.createCell(3);
            cell.setCellValue("Fehler:");
            cell=row.createCell(5);
            cell.setCellValue("Fehler:");
            cell=row.createCell(7);
            cell.setCellValue("Fehler:");
            Schueler fehlend;
            Schueler fehlerErste;
            Schueler fehlerZweite;
            Schueler fehlerDritte;
            Schueler fehlerWahlGruppe;
            // From row 3 on, the lists are printed side by side: each column takes the head of its
            // list and removes it, and a column whose list is used up stays empty. Example: 2
            // missing and 5 invalid first choices fill rows 3 to 7, with column 0 filled only in
            // rows 3 and 4.
            for(int i=3; i<maxAbsolut+3;i++){
                row=s.createRow(i);
                if (fehlendeWahlangaben == null || fehlendeWahlangaben.size() == 0 || fehlendeWahlangaben.getFirst() == null){

                }else{
                    fehlend=fehlendeWahlangaben.getFirst();
                    cell=row.createCell(0);
                    cell.setCellValue(""+fehlend.getKlassenstufe()+fehlend.getKlasse()+" "+fehlend.getName());
                    cell=row.createCell(1);
                    // The detail text reflects what is present: Alles when the first choice is
                    // missing, 2 Wahlen when the first two exist, and otherwise 1 Wahl. Example:
                    // choices 4/9/-1 give 2 Wahlen.
                    if(fehlend.getWahl1()==-1)
                        cell.setCellValue("Alles");
                    else if(fehlend.getWahl2()!=-1)
                        cell.setCellValue("2 Wahlen");
                    else cell.setCellValue("1 Wahl");
                    fehlendeWahlangaben.removeFirst();
                }
                if (fehlerhafteErsteWahl == null || fehlerhafteErsteWahl.size() == 0 || fehlerhafteErsteWahl.getFirst()== null){

                }else{

                fehlerErste=fehlerhafteErsteWahl.getFirst();
                cell=row.createCell(2);
                // kw is the course with the chosen number, if one exists. When it is found, the
                // detail states the course's grade range; otherwise the detail says the course
                // does not exist.
                Kurs kw= null;
                cell.setCellValue(""+fehlerErste.getKlassenstufe()+fehlerErste.getKlasse()+" "+fehlerErste.getName());
                for(Kurs k : kurse){
                    if(k.getNummer() == fehlerErste.getWahl1()){
                        kw=k;
                        break;
                    }
           }
                 cell=row.createCell(3);
                 if(kw != null){
                    cell.setCellValue("Projekt "+fehlerErste.getWahl1()+" nur fuer Klasse "+kw.getMinklassenstufe()+" bis "+kw.getMaxklassenstufe());
                 }else{
                    cell.setCellValue(""+fehlerErste.getKlassenstufe()+fehlerErste.getKlasse()+" "+fehlerErste.getName()+": Projekt "+fehlerErste.getWahl1()+" existiert nicht");
                 }
                fehlerhafteErsteWahl.removeFirst();
                }
                if (fehlerhafteZweiteWahl == null || fehlerhafteZweiteWahl.size() == 0 || fehlerhafteZweiteWahl.getFirst()== null){

                }else{

                    fehlerZweite=fehlerhafteZweiteWahl.getFirst();
                    cell=row.createCell(4);
                    cell.setCellValue(""+fehlerZweite.getKlassenstufe()+fehlerZweite.getKlasse()+" "+fehlerZweite.getName());
                    Kurs kw= null;
                    for(Kurs k : kurse){
                        if(k.getNummer() == fehlerZweite.getWahl2()){
                            kw=k;
                            break;
                    }
               }
                     cell=row.createCell(5);
                     if(kw != null){
                        cell.setCellValue("Projekt "+fehlerZweite.getWahl2()+" nur fuer Klasse "+kw.getMinklassenstufe()+" bis "+kw.getMaxklassenstufe());
                     }else{
                        cell.setCellValue(""+fehlerZweite.getKlassenstufe()+fehlerZweite.getKlasse()+" "+fehlerZweite.getName()+": Projekt "+fehlerZweite.getWahl2()+" existiert nicht");
                     }
                    fehlerhafteZweiteWahl.removeFirst();
                }
                if (fehlerhafteDritteWahl == null || fehlerhafteDritteWahl.size() == 0 || fehlerhafteDritteWahl.getFirst()== null){

                }else{

                fehlerDritte=fehlerhafteDritteWahl.getFirst();
                cell=row.createCell(6);
                cell.setCellValue(""+fehlerDritte.getKlassenstufe()+fehlerDritte.getKlasse()+" "+fehlerDritte.getName());
                Kurs kw= null;
                for(Kurs k : kurse){
                    if(k.getNummer() == fehlerDritte.getWahl3()){
                        kw=k;
                        break;
                }
           }
                cell=row.createCell(7);
                if(kw != null){
                    cell.setCellValue("Projekt "+fehlerDritte.getWahl3()+" nur fuer Klasse "+kw.getMinklassenstufe()+" bis "+kw.getMaxklassenstufe());
                 }else{
                    cell.setCellValue(""+fehlerDritte.getKlassenstufe()+fehlerDritte.getKlasse()+" "+fehlerDritte.getName()+": Projekt "+fehlerDritte.getWahl3()+" existiert nicht");
                 }
                fehlerhafteDritteWahl.removeFirst();
                }
                if (schuelerMitGruppenKonflikt == null || schuelerMitGruppenKonflikt.size() == 0 || schuelerMitGruppenKonflikt.getFirst() == null){

                }else{

                        fehlerWahlGruppe=schuelerMitGruppenKonflikt.getFirst();
                        cell=row.createCell(8);
                        cell.setCellValue(" "+fehlerWahlGruppe.getKlassenstufe()+fehlerWahlGruppe.getKlasse()+" "+fehlerWahlGruppe.getName());
                        schuelerMitGruppenKonflikt.removeFirst();

                }

            
            }
        
        // The Zwang sheet and the course sheets need the rosters, so they are written only after
        // aktualisieren has run. Otherwise the workbook ends after Fehlt, plus the optional
        // settings sheet.
        if(kurswahlTabelle !=null){
        s =wb.createSheet();
        wb.setSheetName(4, "Zwang");
        row=s.createRow(0);
        s.setColumnWidth(1, 7500);
        cell=row.createCell(1);
        cell.setCellValue("zwangs- oder nichteingeteilte Schueler");
        cell.setCellStyle(cs);
        row=s.createRow(2);
        cell=row.createCell(1);
        cell.setCellValue("Name");
        cell.setCellStyle(cs2);
        cell=row.createCell(2);
        cell.setCellValue("Wahl1");
        cell.setCellStyle(cs2);
        cell=row.createCell(3);
        cell.setCellValue("Wahl2");
        cell.setCellStyle(cs2);
        cell=row.createCell(4);
        cell.setCellValue("Wahl3");
        cell.setCellStyle(cs2);
        cell=row.createCell(0);
        cell.setCellValue("Klasse");
        cell.setCellStyle(cs2);
        cell=row.createCell(5);
        cell.setCellValue("Eingeteilt");
        cell.setCellStyle(cs2);
        // Student rows start at 3, below the title in row 0 and the header in row 2.
        int k=3;
        for(Schueler i: schuelers){
            // A student is skipped only when the planned course is one of the three chosen ones
            // and its number is not -1. Everyone else is listed, including students with no
            // planned course and set students placed outside their choices.
            if(i.getGeplant() !=null && (i.getGewählt()[0]==i.getGeplant() || i.getGewählt()[1]==i.getGeplant() || i.getGewählt()[2]==i.getGeplant()) && i.getGeplant().getNummer()!=-1)
                continue;
            row=s.createRow(k);
            k++;
            cell=row.createCell(0);
            cell.setCellValue(""+i.getKlassenstufe()+i.getKlasse());
            cell=row.createCell(1);
            cell.setCellValue(i.getName());
            if(i.getGewählt()[0]!=null){
                cell=row.createCell(2);
                cell.setCellValue(i.getGewählt()[0].getNummer());
            }
            if(i.getGewählt()[1]!=null){
                cell=row.createCell(3);
                cell.setCellValue(i.getGewählt()[1].getNummer());
            }
            if(i.getGewählt()[2]!=null){
                cell=row.createCell(4);
                cell.setCellValue(i.getGewählt()[2].getNummer());
            }
            if(i.getGeplant()!=null){
                cell=row.createCell(5);
                cell.setCellValue(i.getGeplant().getNummer());
            }
        }
        // One sheet per roster row, at index 5+i. isShowDetails chooses between a sheet with
        // choice labels and totals and a print version with those columns left blank.
        for(int i=0;i<kurswahlTabelle.length;i++){
            if(Programm.isShowDetails()){
            s =wb.createSheet();
            int stellen;
            // stellen stops at the index of ')', so for 07) Name (12/15/2) the prefix is 07 and
            // the sheet is named P07.
            for(stellen=0;stellen<kurswahlTabelle[i][0].length();stellen++){
                if(kurswahlTabelle[i][0].charAt(stellen)==')')break;
            }
            String name="P"+kurswahlTabelle[i][0].substring(0,stellen);
            wb.setSheetName(5+i,name);
            row=s.createRow(0);
            cell=row.createCell(0);
            cell.setCellValue(name);
            cell.setCellStyle(cs);
            cell=row.createCell(1);
            cell.setCellStyle(cs);
            // From index 4 on, the title holds the course name and the tally, e.g. Name (12/15/2).
            cell.setCellValue(kurswahlTabelle[i][0].substring(4));
            row=s.createRow(1);
            cell=row.createCell(0);
            cell.setCellValue("Leitung:");
            cell.setCellStyle(cs2);
            cell=row.createCell(1);
            cell.setCellValue(kurswahlTabelle[i][2]);
            cell.setCellStyle(cs2);
            int rownr =2;
            Kurs aktkurs=null;
            // Finds the Kurs whose number matches the prefix either directly or after adding a
            // leading zero, so 07 finds course 7 and 12 finds course 12.
            for(Kurs kurs: kurse){
                if((""+kurs.getNummer()).equals(kurswahlTabelle[i][0].substring(0,stellen)) || ("0"+kurs.getNummer()).equals(kurswahlTabelle[i][0].substring(0,stellen))) {
                    aktkurs=kurs;
                    break;
                }
            }
            // Ort and Zeit each get a row only when set, and rownr moves down by one for each.
            // After the blank row, the header therefore lands at row 3, 4 or 5.
            if(aktkurs.getOrt()!=null){
                row=s.createRow(rownr);
                cell=row.createCell(0);
                cell.setCellValue("Ort:");
                cell.setCellStyle(cs2);
                cell=row.createCell(1);
                cell.setCellValue(aktkurs.getOrt());
                rownr++;
            }
            if(aktkurs.getZeit()!=null){
                row=s.createRow(rownr);
                cell=row.createCell(0);
                cell.setCellValue("Zeit:");
                cell.setCellStyle(cs2);
                cell=row.createCell(1);
                cell.setCellValue(aktkurs.getZeit());
                rownr++;
            }
            rownr++;
            row=s.createRow(rownr);
            cell=row.createCell(0);
            cell.setCellValue("Klasse");
            cell.setCellStyle(cs2);
            cell=row.createCell(1);
            cell.setCellValue("Name");
            cell.setCellStyle(cs2);
            cell=row.createCell(2);
            cell.setCellValue("Wahl");
            cell.setCellStyle(cs2);
            cell=row.createCell(3);
            cell.setCellValue("Wunsch");
            cell.setCellStyle(cs2);
            s.setColumnWidth(1, 8000);
            s.setColumnWidth(2, 3000);
            rownr++;
            int gesamt=0;
            int gesetzt=0;
            int wahl1=0;
            int wahl2=0;
            int wahl3=0;
            int wahl0=0;
            // Walks the five-cell slots from cell 3 and ends at the first empty slot. The row for
            // that slot is created before the null test, so one empty row follows the last
            // student.
            for(int j=3; j< kurswahlTabelle[i].length-1;j+=5){
                row=s.createRow(rownr);
                rownr++;
                if(kurswahlTabelle[i][j]==null) break;
                cell=row.createCell(0);
                cell.setCellValue(kurswahlTabelle[i][j]+kurswahlTabelle[i][j+1]);
                cell=row.createCell(1);
                cell.setCellValue(kurswahlTabelle[i][j+2]);
                cell=row.createCell(2);
                cell.setCellValue(kurswahlTabelle[i][j+3]);
                // The Zwangwahl1 to 3 labels add to gesamt but to none of the five categories, so
                // the categories can sum to less than gesamt.
                if(kurswahlTabelle[i][j+3].equals("Zwang")) wahl0++;
                if(kurswahlTabelle[i][j+3].equals("Erstwahl")) wahl1++;
                if(kurswahlTabelle[i][j+3].equals("Zweitwahl")) wahl2++;
                if(kurswahlTabelle[i][j+3].equals("Drittwahl")) wahl3++;
                if(kurswahlTabelle[i][j+3].equals("Gesetzt")) gesetzt++;
                gesamt ++;
                cell=row.createCell(3);
                cell.setCellValue(kurswahlTabelle[i][j+4]);
            }
            // Six summary lines follow the list, each in column 1.
            row=s.createRow(rownr++);
            cell=row.createCell(1);
            cell.setCellValue(gesamt+" Teilnehmer gesamt, davon:");
            row=s.createRow(rownr++);
            cell=row.createCell(1);
            cell.setCellValue(wahl1+" Erstwahlen,");
            row=s.createRow(rownr++);
            cell=row.createCell(1);
            cell.setCellValue(wahl2+" Zweitwahlen,");
            row=s.createRow(rownr++);
            cell=row.createCell(1);
            cell.setCellValue(wahl3+" Drittwahlen,");
            row=s.createRow(rownr++);
            cell=row.createCell(1);
            cell.setCellValue(wahl0+" Zwangseinteilungen und");
            row=s.createRow(rownr++);
            cell=row.createCell(1);
            cell.setCellValue(gesetzt+" Gesetzt");
    
            }else{
                // Die Druck Version....
            s =wb.createSheet();
            // The print version repeats the title, leader, place and time layout of the detailed
            // sheet, but leaves the Wahl and Wunsch columns and the summary lines empty.
            int stellen;
            for(stellen=0;stellen<kurswahlTabelle[i][0].length();stellen++){
                if(kurswahlTabelle[i][0].charAt(stellen)==')')break;
            }
            String name="P"+kurswahlTabelle[i][0].substring(0,stellen);
            wb.setSheetName(5+i,name);
            row=s.createRow(0);
            cell=row.createCell(0);
            cell.setCellValue(name);
            cell.setCellStyle(cs);
            cell=row.createCell(1);
            cell.setCellStyle(cs);
            cell.setCellValue(kurswahlTabelle[i][0].substring(4));
            row=s.createRow(1);
            cell=row.createCell(0);
            cell.setCellValue("Leitung:");
            cell.setCellStyle(cs2);
            cell=row.createCell(1);
            cell.setCellValue(kurswahlTabelle[i][2]);
            cell.setCellStyle(cs2);
            int rownr =2;
            Kurs aktkurs=null;
            for(Kurs kurs: kurse){
                if((""+kurs.getNummer()).equals(kurswahlTabelle[i][0].substring(0,stellen)) || ("0"+kurs.getNummer()).equals(kurswahlTabelle[i][0].substring(0,stellen))) {
                    aktkurs=kurs;
                    break;
                }
            }
            if(aktkurs.getOrt()!=null){
                row=s.createRow(rownr);
                cell=row.createCell(0);
                cell.setCellValue("Ort:");
                cell.setCellStyle(cs2);
                cell=row.createCell(1);
                cell.setCellValue(aktkurs.getOrt());
                rownr++;
            }
            if(aktkurs.getZeit()!=null){
                row=s.createRow(rownr);
                cell=row.createCell(0);
                cell.setCellValue("Zeit:");
                cell.setCellStyle(cs2);
                cell=row.createCell(1);
                cell.setCellValue(aktkurs.getZeit());
                rownr++;
            }
            rownr++;
            row=s.createRow(rownr);
            cell=row.createCell(0);
            cell.setCellValue("Klasse");
            cell.setCellStyle(cs2);
            cell=row.createCell(1);
            cell.setCellValue("Name");
            cell.setCellStyle(cs2);
            cell=row.createCell(2);
            cell.setCellValue("");
            cell.setCellStyle(cs2);
            cell=row.createCell(3);
            cell.setCellValue("");
            cell.setCellStyle(cs2);
            s.setColumnWidth(1, 8000);
            s.setColumnWidth(2, 3000);
            rownr++;
            // The same slot walk as in the detailed version, but only class and name are written.
            for(int j=3; j< kurswahlTabelle[i].length-1;j+=5){
                row=s.createRow(rownr);
                rownr++;
                if(kurswahlTabelle[i][j]==null) break;
                cell=row.createCell(0);
                cell.setCellValue(kurswahlTabelle[i][j]+kurswahlTabelle[i][j+1]);
                cell=row.createCell(1);
                cell.setCellValue(kurswahlTabelle[i][j+2]);
                cell=row.createCell(2);
                cell.setCellValue("");
                cell=row.createCell(3);
                cell.setCellValue("");
            }
            // Six empty summary rows give the sheet the same number of rows as the detailed one.
            row=s.createRow(rownr++);
            cell=row.createCell(1);
            cell.setCellValue("");
            row=s.createRow(rownr++);
            cell=row.createCell(1);
            cell.setCellValue("");
            row=s.createRow(rownr++);
            cell=row.createCell(1);
            cell.setCellValue("");
            row=s.createRow(rownr++);
            cell=row.createCell(1);
            cell.setCellValue("");
            row=s.createRow(rownr++);
            cell=row.createCell(1);
            cell.setCellValue("");
            row=s.createRow(rownr++);
            cell=row.createCell(1);
            cell.setCellValue("");
                    
            
                
            }
            
            
        }
        }
        
        /**
         * Wenn gewaehlt wird eine Extra Seite mit allen Einstellungen erstellt
         */
        if(Programm.isEinstellungeninxls()){
        // This sheet is created by name after all the indexed ones, so it is the last sheet of the
        // workbook.
        s =wb.createSheet("Einstellungen");
        row=s.createRow(0);
        cell=row.createCell(0);
        cell.setCellValue("Einstellungen");
        cell.setCellStyle(cs);
        row=s.createRow(2);
        cell=row.createCell(0);
        cell.setCellValue("Fehlerpunkte");
        cell.setCellStyle(cs2);
        row=s.createRow(3);
        cell=row.createCell(0);
        cell.setCellValue("Zweite Wahl:");
        cell=row.createCell(1);
        cell.setCellValue(Programm.getFehlerpunkte2());
        row=s.createRow(4);
        cell=row.createCell(0);
        cell.setCellValue("Dritte Wahl:");
        cell=row.createCell(1);
        cell.setCellValue(Programm.getFehlerpunkte3());
        row=s.createRow(5);
        cell=row.createCell(0);
        cell.setCellValue("Zwangseinteilung:");
        cell=row.createCell(1);
        cell.setCellValue(Programm.getFehlerpunkte0());
        row=s.createRow(7);
        cell=row.createCell(0);
        cell.setCellValue("Vertauschen:");
        cell=row.createCell(1);
        // Stufe2 is tested first, so when both flags are set the sheet says 2 Stufen.
        if(Programm.isStufe2()) cell.setCellValue("2 Stufen");
        else if(Programm.isStufe1()) cell.setCellValue("1 Stufe");
        else cell.setCellValue("keine");
        row=s.createRow(8);
        cell=row.createCell(0);
        cell.setCellValue("Zwangseinteilen");
        cell=row.createCell(1);
        // The first true flag in this order names the mode; when none is set, the text is
        // auffüllen.
        if(Programm.isWithoutForcedAllocation()) cell.setCellValue("keine");
        else if(Programm.isAllocationPerPercent()) cell.setCellValue("gleichmaessig");
        else if(Programm.isDoRandomAllocation()) cell.setCellValue("zufaellig");
        else if(Programm.isZwangsGruppe()) cell.setCellValue("Gruppe");
        else if(Programm.isOhneGruppen()) cell.setCellValue("Bestmoeglich ohne Gruppe");
        else cell.setCellValue("auffüllen");
        // aktzeile tracks the next free row, because the two group rows are written only when
        // isOhneGruppen is false. The last two rows therefore land at 11 and 12, or at 9 and 10.
        int aktzeile=9;
        if(!Programm.isOhneGruppen()){
        row=s.createRow(aktzeile);
        cell=row.createCell(0);
        cell.setCellValue("Anzahl Iterationen:");
        cell=row.createCell(1);
        cell.setCellValue(Programm.getAnzahliterationen());
        aktzeile++;  
        row=s.createRow(aktzeile);
        cell=row.createCell(0);
        cell.setCellValue("Gruppe bevorzugt:");
        cell=row.createCell(1);
        if(Programm.isFirstGroup()) cell.setCellValue("Ja");
        else cell.setCellValue("Nein");
        aktzeile++;
        }
        row=s.createRow(aktzeile);
        cell=row.createCell(0);   
        cell.setCellValue("Random Schueler:");
        cell=row.createCell(1);
        if(Programm.isDoRandom()) cell.setCellValue("Ja");
        else cell.setCellValue("Nein");
        aktzeile++;
        row=s.createRow(aktzeile);
        cell=row.createCell(0);   
        cell.setCellValue("Details anzeigen:");
        cell=row.createCell(1);
        if(Programm.isShowDetails()) cell.setCellValue("Ja");
        else cell.setCellValue("Nein");
        
        s.setColumnWidth(0, 5000);
        s.setColumnWidth(1, 10000);
        }
        
        // hier wird die Datei gespeichert...
        FileOutputStream out = null;
        try {
            // Opening the output overwrites dateiname. If opening fails, the user is told and
            // nothing is written.
            out = new FileOutputStream(dateiname);
        } catch (FileNotFoundException e) {
        e.printStackTrace();
        JOptionPane.showMessageDialog(this, "Die Datei "+dateiname+" kann nicht geschrieben werden!");
        return;
        }
        try {
            // A failed write is only printed, with no message to the user, and the stream is still
            // closed below.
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
    
    /**
     * Diese Mthode resettet die Tabelle auf dem Schueleverwaltungsfenster
     */
    private void tabellezeichnen(){
            // Rebuilds the screen table and the preview matrix from getSchuelers and getKurse. It
            // must run before aktualisieren and speichern, whose row indexes assume this layout.
            LinkedList<Schueler> schueler =Programm.getSchuelers();
            // Replacing the table sizes it to the student count plus one header row, so 120
            // students give 121 rows.
            scrollpane.remove(jTable1);
            jTable1 = new JTable(schueler.size()+1, 8);
            jTable1.setValueAt("Klasse", 0, 0);
            jTable1.setValueAt("Name", 0, 1);
            jTable1.setValueAt("Wahl1", 0, 2);
            jTable1.setValueAt("Wahl2", 0, 3);
            jTable1.setValueAt("Wahl3", 0, 4);
            jTable1.setValueAt("Gesetzt", 0, 5);
            jTable1.setValueAt("Geplant", 0, 6);
            jTable1.setValueAt("Gruppe", 0,7);
            scrollpane.add(jTable1,"Center");
            int j=1;
            for(Schueler i: schueler){
                jTable1.setValueAt(i.getName(), j, 1);
                jTable1.setValueAt(""+i.getKlassenstufe()+i.getKlasse(), j, 0);
                Kurs[] kurs =i.getGewählt();
                if(kurs[0] !=null)
                    jTable1.setValueAt(kurs[0].getNummer(), j, 2);
                if(kurs[1] !=null)
                    jTable1.setValueAt(kurs[1].getNummer(), j, 3);
                if(kurs[2] !=null)
                    jTable1.setValueAt(kurs[2].getNummer(), j, 4);
                if(i.getGesetzt() !=null)
                    jTable1.setValueAt(i.getGesetzt().getNummer(), j, 5);
                // -1 marks a student without a choice group; that student's group cell stays
                // empty.
                if(i.getWahlgruppe() !=-1)
                    jTable1.setValueAt(i.getWahlgruppe(), j, 7);
                
                
                
                j++;
            }
            jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            TableColumnModel model = jTable1.getColumnModel();
            TableColumn column = model.getColumn(0);
            column.setMaxWidth(50);
            column = model.getColumn(1);
            column.setMinWidth(180);
            
            jTable1.setEnabled(false);
        this.setVisible(true);
        LinkedList<Kurs> kurse =Programm.getKurse();
        // Two extra rows: the one after the last course is left empty, and the next holds the
        // sums. With 3 courses, rows 0 to 2 are the courses, row 3 stays null and row 4 is Summe.
        tabelle=new String[kurse.size()+2][6];
        j=0;
        int gesmax=0;
        int ges1=0;
        int ges2=0;
        int ges3=0;
        for(Kurs i: kurse){
            // The choice counts compare Kurs references, so a choice counts only when it is the
            // same object as the course in the list.
            tabelle[j][0]=""+i.getNummer();
            tabelle[j][1]=i.getName();
            tabelle[j][5]=""+i.getMaximalbelegung();
            gesmax+=i.getMaximalbelegung();
            int k=0;
            int l=0;
            int m=0;
            for(Schueler s: schueler){
                if( s.getGewählt()[0]==i) k++;
                if( s.getGewählt()[1]==i) l++;
                if( s.getGewählt()[2]==i) m++;
            }
            tabelle[j][2]=""+k;
            ges1+=k;
            tabelle[j][3]=""+l;
            ges2+=l;
            tabelle[j][4]=""+m;
            ges3+=m;
            j++;
        }
        // This extra increment skips a row, which leaves the empty line before Summe.
        j++;
        tabelle[j][1]="Summe";
        tabelle[j][2]=""+ges1;
        tabelle[j][3]=""+ges2;
        tabelle[j][4]=""+ges3;
        tabelle[j][5]=""+gesmax;
        // Second pass: for each student whose second choice is course k, it rates how crowded that
        // student's first choice is, and appends the counts to column 3.
        j=0;
        for(Kurs k : kurse){
            int full=0;
            int atleastfull=0;
            int halffull=0;
            int atleastempty=0;
            for(Schueler s: schueler){
                if(s.getGewählt()[1]==k){
                    Kurs erstwahl= s.getGewählt()[0];
                    int anzahlerstwahlen=berechneauslastung(erstwahl);
                    // Load is the number of first-choice voters divided by capacity, in percent.
                    // 12 voters for 10 places give 120 and count as full; 6 for 8 give 75 and
                    // count as atleastfull; 4 for 8 give 50 and count as halffull.
                    double auslastung= ((double)anzahlerstwahlen/s.getGewählt()[0].getMaximalbelegung())*100;
                    if(auslastung>=100.0)
                        full++;
                    else if(auslastung>=75.0)
                        atleastfull++;
                    else if(auslastung>=50.0)
                        halffull++;
                    else atleastempty++;
                } 
            }
            // Appends (full,atleastfull,halffull), e.g. 5 (2,1,0) for five second choices. The
            // lowest bucket, atleastempty, is counted but not shown.
            tabelle[j][3]+=" ("+full+","+atleastfull+","+halffull+")";
            j++;
        }
        
        
    }
    
    /**
     * Wenn zu viele Schueler eingelesen werden, wird berechnen deaktiviert und diese Methode wird aufgerufen.
     */
    public void zuvieleSchueler(){
        // Disables Berechnen and sets the flag, so later calls to eingelesen do not enable it
        // again until setZuvieleSchueler(false) is called.
        JOptionPane.showMessageDialog(this, "In der Eingabedatei sind mehr Schüler als freie Kursplätze! Korregieren Sie bitte die Eingabedatei und lesen Sie sie neu ein.");
        Berechnen.setEnabled(false);
        zuvieleSchueler=true;
    }
    /**
     * Lets the caller set or clear the flag without the dialog; it does not change the Berechnen
     * item itself.
     */
    public void setZuvieleSchueler(boolean zuvieleSchueler){
        this.zuvieleSchueler=zuvieleSchueler;
    }

}
