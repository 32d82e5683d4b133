/**
 * Holds the user-interface text in four languages and the icon file names, and returns the text
 * for the language currently set in Init.Language. Each text table is a flat array made of rows of
 * four entries, one row per text item. The columns follow the order of the language array:
 * English, German, Italian, French. Every getter multiplies its row number by Init.numLanguages,
 * adds an offset of 0 to 3 chosen by the language letter, and returns that element. Most getters
 * first clamp large row numbers to a final fallback row, and any unrecognised language letter
 * yields "???".
 */
public class ProgramStrings {

    public static String[] language={"English","Deutsch","Italiano","Francais"};

    /**
     * Tab titles for the preferences dialog, in two rows of four. The field has the same name as
     * the method below. Java keeps fields and methods in separate name spaces, so the bare name
     * means the array and the call with an argument means the method.
     */
    static  String[] PrefTabsTitle={"Set color","Farbauswahl","Scelta dei colori","Choix des couleurs",
                       "Chose language","Sprachauswahl","Scelta della lingua","Choix de la langue"};
    /**
     * Row yy selects the tab: 0 for the color tab, 1 for the language tab. No clamp is applied, so
     * yy must be 0 or 1. With Init.numLanguages equal to 4, yy 1 and language 'I' read index 4*1+2
     * = 6, the Italian title for the language tab.
     */
    public static String PrefTabsTitle(int yy){
        // Init.Language is read on every call rather than stored, so a change of language takes
        // effect at the next lookup without rebuilding anything here.
        switch (Init.Language) {
        case 'E':
            // Offset 0 picks the English column; the row starts at the language count times the
            // row number, so row 0 begins at index 0.
            return PrefTabsTitle[Init.numLanguages*yy];
        case 'D':
            // Offset 1 picks the German column, which matches "Deutsch" being second in the
            // language array.
            return PrefTabsTitle[Init.numLanguages*yy+1];
        case 'I':
            // Offset 2 picks the Italian column; with four languages, row 0 gives index 2, "Scelta
            // dei colori".
            return PrefTabsTitle[Init.numLanguages*yy+2];
        case 'F':
            // Offset 3 picks the French column. With four languages it is the last index of its
            // row, so it never reaches into the next row; row 1 gives index 7.
            return PrefTabsTitle[Init.numLanguages*yy+3];
     }
     // Reached only when Init.Language holds none of the four letters. The caller then gets a
     // visible "???" instead of an exception, and the array is not read at all.
     return "???";
   }

  /**
   * Names of the colorable drawing items, thirteen rows of four. The row numbers are the indices
   * the color getters expect: row 0 is loads, row 5 normal forces, row 12 influence lines. Unlike
   * most tables here, there is no trailing fallback row.
   */
  private static String[] colorsPref={
       "Loads","Lasten","Carichi","Charges",
       "Elements","Elemente","Elementi","El\u00e9ments",
       "Nodes","Knoten","Nodi","Noeuds",
       "Supports","Auflager","Supporti","Supports",
       "Moments","Momente","Momenti","Moments",
       "Normal forces","Normalkr\u00e4fte","Forze normali","Efforts normaux",
       "Shear forces","Querkr\u00e4fte","Forze di taglio","Efforts tranchants",
       "Buckling shape","Knickfigur","Forma di instabilit\u00e0","D\u00e9form\u00e9e de flambage",
       "Unstable displacements","Instabile Verschiebungen","Spostamenti instabili","D\u00e9placements instables",
       "Collapse mechanism","Kollapsmechanism","Meccanismo di collasso","M\u00e9canisme de ruine",
       "Elastic displacements","Elastische Verschiebungen","Spostamenti elastici","D\u00e9placements \u00e9lastiques",
       "Hinges","Biegegelenke","Articolazioni","Articulations",
       "Influence lines","Einflusslinien","Linee d'influenza","Lignes d'influence"};

   /**
    * Returns the name of color item zz in the current language. There is no upper clamp, so zz
    * must lie from 0 to 12. With four languages, zz 12 in French reads index 51, the last element;
    * zz 13 would pass the end, and Java throws ArrayIndexOutOfBoundsException.
    */
   public static String getColorString(int zz) {
     // The language letter decides only the column; the row depends entirely on zz.
     switch (Init.Language) {
     case 'E':
       // With four languages, zz 0 reads index 0, "Loads", and each later row starts four places
       // further on.
       return colorsPref[Init.numLanguages*zz];
     case 'D':
       // German column; zz 5 reads index 4*5+1 = 21, "Normalkräfte", assuming four languages.
       return colorsPref[Init.numLanguages*zz+1];
     case 'I':
       // Italian column; zz 7 reads index 30, "Forma di instabilità", under the same assumption.
       return colorsPref[Init.numLanguages*zz+2];
     case 'F':
       return colorsPref[Init.numLanguages*zz+3];
    }
    // Returned for an unknown language letter. Because no case reads the array then, even an
    // out-of-range zz yields "???" rather than an exception.
    return "???";
  }

   /**
    * Returns the table itself, not a copy, so the caller sees all languages interleaved and must
    * step through it in rows of four. Writing into the returned array changes the names that both
    * color getters return from then on.
    */
   public static String[] getColorsPref(){
       return colorsPref;
   }

   /**
    * Reads exactly the same cells of colorsPref as getColorString, so both return the same string
    * for a given zz and language. The same range of 0 to 12 for zz applies, with no clamp.
    */
   public static String getColorVariable(int zz) {
     switch (Init.Language) {
     case 'E':
       // English column; zz 11 reads index 44, "Hinges", with four languages.
       return colorsPref[Init.numLanguages*zz];
     case 'D':
       return colorsPref[Init.numLanguages*zz+1];
     case 'I':
       return colorsPref[Init.numLanguages*zz+2];
     case 'F':
       return colorsPref[Init.numLanguages*zz+3];
     }
     return "???";

   }


  /**
   * Icon file names, in a flat list indexed directly rather than by language, since the pictures
   * do not change with the language. Some names appear at several positions, such as moveicon.gif,
   * so different buttons can share one picture while each keeps its own index.
   */
  public static String[] image={"button4.gif","button6.gif","destroyload.gif","destroyAllloads.gif",
					"moveicon.gif","pen.gif","moveicon.gif","destroyelement.gif",
					"destroyAllelement.gif","destroynode.gif","destroyAllnode.gif", "button1.gif",
					"button2.gif","button3.gif","skewsupport.gif","deletesupport.gif",
					"deleteAllsupport.gif","dxmin.gif","dxplus.gif","dymin.gif",
					"dyplus.gif","button5.gif","destroyDload.gif","destroyAllDloads.gif",
					"moveicon.gif","button7.gif","remove_hinge.gif","moveicon.gif",
					"removeAllhinges.gif","info.gif","destroy.gif","deleteAll.gif",
					"InflLine.gif","InflLineM.gif","InflLineV.gif","InflLineN.gif",
					"button9.gif","button8.gif","bold.gif","copy.gif",
					"cut.gif","italic.gif","open.gif","paste.gif",
					"save.gif","underline.gif","popUp.gif","Displ.gif",
					"Moment.gif","Shear.gif","Normal.gif","Stress.gif",
					"Truss.gif","Compare.gif","Back.gif","Next.gif",
                   "New.gif","Delete.gif","TensCompr.gif","TotalRes.gif","Stress2.gif","ViewModel.gif","Back2.gif","EasyStaticsLogo.gif"};

   /**
    * Status-bar and warning messages: fifty rows of four (rows 0 to 49), then three extra entries.
    * Rows 0 to 9 cover the modelling tools and the self-weight toggle. Rows 10 to 19 are the
    * analysis types for frames, then trusses. Rows 20 to 28 cover stress-field and truss-model
    * output. Rows 29 to 48 hold warnings, prompts and the order suffixes. Row 49 holds the
    * fallback text used by getMessage.
    */
   private static String[] message={"Create or delete (Delete key) bars; Create (click), move (press and drag) or delete (Delete key) nodes",
                                   "Neue St\u00e4be erzeugen und l\u00f6schen (Delete-Taste); Erzeugen (klicken), Verschieben (dr\u00fccken und ziehen) und L\u00f6schen von Knoten (Delete-Taste)",
                                   "Crea o cancella sbarre (tasto Delete); Crea (click), sposta (premi e trascina) o cancella nodi (tasto Delete)",
                                   "Cr\u00e9er ou effacer des barres (Delete key); d\u00e9placer (press and drag) ou suprimer (Delete key) des noeuds",

                                   "Set (click), rotate (press and drag) or delete (Delete key) horizontal support",
                                   "Erzeugen (Klicken), Rotieren (Klicken und ziehen) oder L\u00f6schen (Del-Taste) horizontaler Auflager",
                                   "Introduci (clicca), ruota (clicca e trascina) o cancella (tasto Delete) supporti orizzontali",
                                   "Cr\u00e9er, orienter (click) ou supprimer (Delete key) appuis horizontaux",

                                   "Set (click), rotate (click and drag) or delete (Delete key) vertical support",
                                   "Erzeugen (Klicken), Rotieren (Klicken und ziehen) oder L\u00f6schen (Del-Taste) vertikaler Auflager",
                                   "Introduci (clicca), ruota (clicca e trascina) o cancella (tasto Delete) supporti verticali",
                                   "Cr\u00e9er, orienter ou supprimer (Delete key) appuis verticaux",

                                   "Set (click), rotate (press and drag) or delete (Delete key) rotational support",
                                   "Erzeugen (Klicken) oder L\u00f6schen (Del-Taste) von Einspannungen",
                                   "Introduci (clicca), ruota (clicca e trascina) o cancella (tasto Delete) supporti rotazionali",
                                   "Cr\u00e9er (click) ou supprimer (Delete key) appuis en rotation",

                                   "Set (click), change (press and drag) or delete (Delete key) concentrated loads on bars or nodes",
                                   "Erzeugen (Klicken), \u00c4ndern (Klicken und ziehen) oder L\u00f6schen  (Del-Taste) konzentrierter Lasten",
                                   "Introduci (clicca), modifica (premi e trascina) o cancella (tasto Delete) carichi concentrati su sbarre o nodi",
                                   "Cr\u00e9er (click), modifier ou orienter (press and drag) des charges concentr\u00e9es sur des barres ou des noeuds",

                                   "Set (click), change (press and drag) or delete (Delete key) moment loads on bars or nodes",
                                   "Erzeugen (Klicken), \u00e4ndern (Klicken und ziehen) oder l\u00f6schen(Del-Taste) konzentrierter Momentenlasten",
                                   "Introduci (clicca), ruota (premi e trascina) o cancella (tasto Delete) momenti concentrati su sbarre o nodi",
                                   "Cr\u00e9er, modifier, orienter (click) ou suprimer (Delete key) des moments concentr\u00e9s sur des barres ou des noeuds",

                                   "Set (click), change (press and drag) or delete (Delete taste) an uniformily distributed load on a bar",
                                   "Erzeugen (Klicken), \u00c4ndern (Klicken und ziehen) oder L\u00f6schen (Del-Taste) verteilter Elementlasten",
                                   "Introduci (clicca), cambia (premi e trascina) o cancella (tasto Delete) un carico distribuito su una sbarra",
                                   "Cr\u00e9er (click), modifier, orienter (press and drag) ou suprimer (Delete key) une charge uniform\u00e9ment r\u00e9partie sur une barre",

                                   "Self-weight is considered",
                                   "Ber\u00fccksichtigung des Eigengewichts",
                                   "Il peso proprio viene considerato",
                                   "Le poids-propre est pris en compte",

                                   "Self-weight is no longer considered",
                                   "Keine Ber\u00fccksichtigung des Eigengewichts",
                                   "Il peso proprio non viene pi\u00f9 considerato",
                                   "Le poids-propre n'est plus pris en compte",

                                   "Set (click), move (press and drag) or delete (Delete taste) an hinge in a plane frame bar",
                                   "Erzeugen (Klicken), Verschieben (Klicken und ziehen) oder L\u00f6schen (Del-Taste) von Gelenken in Rahmenst\u00e4ben",
                                   "Introduci (clicca), muovi (premi e trascina) o cancella (tasto Delete) articolazioni nelle sbarre di telai",
                                   "Cr\u00e9er (click), d\u00e9placer (press and drag) ou suprimer (Delete key) une rotule d'une barre de cadre plan",

                                   "Elastic 1st order analysis, plane frames",
                                   "Elastische Analyse, Theorie 1. Ordnung, ebene Rahmen",
                                   "Analisi elastica, teoria di 1. ordine, telai piani",
                                   "Analyse \u00e9lastique 1er ordre, cadre plan",

                                   "Elastic stability analysis, plane frames",
                                   "Elastische Stabilit\u00e4tsanalyse, ebene Rahmen",
                                   "Analisi di stabilit\u00e0 elastica, telai piani",
                                   "Analyse \u00e9lastique de stabilit\u00e9, cadre plan",

                                   "Elastic 2nd order analysis, plane frames",
                                   "Elastische Analyse, Theorie 2. Ordnung, ebene Rahmen",
                                   "Analisi elastica, teoria di 2. ordine, telai piani",
                                   "Analyse \u00e9lastique 2nd ordre, cadre plan",

                                   "Elastic dynamic eigenmodes, plane frames",
                                   "Dynamische Eigenschwingungen, ebene Rahmen",
                                   "Dynamica modi propri, telai piani",
                                   "Modes propres dynamiques \u00e9lastiques, cadre plan",

                                   "Rigid plastic analysis, plane frames",
                                   "Starr-plastische Analyse, ebene Rahmen",
                                   "Analisi rigido-plastica, telai piani",
                                   "Analyse rigide plastique, cadre plan",

                                   "Elastic 1st order analysis, plane truss",
                                   "Elastische Analyse, Theorie 1. Ordnung, ebene Fachwerke",
                                   "Analisi elastica, teoria di 1. ordine, tralicci piani",
                                   "Analyse \u00e9lastique 1er ordre, treilli plan",

                                   "Elastic stability analysis, plane truss",
                                   "Elastische Stabilit\u00e4tsanalyse, ebene Fachwerke",
                                   "Analisi di stabilit\u00e0 elastica, tralicci piani",
                                   "Analyse \u00e9lastique de stabilit\u00e9, treilli plan",

                                   "Elastic 2nd order analysis, plane truss",
                                   "Elastische Analyse, Theorie 2. Ordnung, ebene Fachwerke",
                                   "Analisi elastica, teoria di 2. ordine, tralicci piani",
                                   "Analyse \u00e9lastique 2nd ordre, treilli plan",

                                   "Elastic dynamic eigenmodes, plane truss",
                                   "Dynamische Einenschwingungen, ebene Fachwerke",
                                   "Dynamica modi propri, traliccio piano",
                                   "Modes propres dynamiques \u00e9lastiques, treilli plan",

                                   "Rigid plastic analysis, plane truss",
                                   "Starr-plastische Analyse, ebene Fachwerke",
                                   "Analisi rigido-plastica, tralicci piani",
                                   "Analyse rigide plastique, treilli plan",

                                   "Normal stress fields in the beams",
                                   "Normalspannungsfelder in den St\u00e4ben",
                                   "Campi di tensione normale nelle sbarre",
                                   "Champs de contraintes normales dans les poutres",

                                   "Stress fields with tensional and compressive resultants",
                                   "Spannungsfelder mit Zug- und Druckresultierenden",
                                   "Campi di tensione con risultanti in trazione e compressione",
                                   "Champs de contraintes avec r\u00e9sultantes des tractions et compressions",

                                   "Stress fields with tensional, compressive and total resultants",
                                   "Spannungsfelder mit Zug- und Druck- und Gesamtresultierenden",
                                   "Campi di tensione con risultanti in trazione, compressione e totali",
                                   "Champs de contraintes avec r\u00e9sultantes des tractions, compressions et totales",

                                   "Tensional and compressive resultants in the beams",
                                   "Zug- und Druckresultierende in den St\u00e4ben",
                                   "Risultanti in trazione e compressione nelle sbarre",
                                   "R\u00e9sultantes des tractions et compressions dans les poutres",

                                   "Tensional, compressive and total resultants in the beams",
                                   "Zug- und Druck- und Gesamtresultierende in den St\u00e4ben",
                                   "Risultanti in trazione, compressione e totali nelle sbarre",
                                   "R\u00e9sultantes des tractions, compressions et totales dans les poutres",

                                   "Stress fields with total resultants in the beams",
                                   "Spannungsfelder mit Gesamtresultierenden",
                                   "Campi di tensione con risultanti totali",
                                   "Champs de contraintes avec r\u00e9sultantes totales dans les poutres",

                                   "Total resultants in the beams",
                                   "Gesamtresultierende in den St\u00e4ben",
                                   "Risultanti totali nelle sbarre",
                                   "R\u00e9sultantes totales dans les poutres",

                                   "WARNING: No stress fields for trusses!",
                                   "ACHTUNG: Keine Spannungsfelder f\u00fcr Fachwerke!",
                                   "ATTENZIONE: Campi di tensione non disponibili per tralicci!",
                                   "ATTENTION: Pas de champ de contrainte pour les barres",

                                   "Truss model of a plane frame bar with bending, shear and normal forces",
                                   "Fachwerkmodell eines Rahmenstabes mit Biegung, Quer- und Normalkr\u00e4fte",
                                   "Modello a traliccio di una sbarra con momenti, forze di taglio e normali",
                                   "Mod\u00e8le treilli d'un cadre plan avec flexion, effort tranchant et effort normal",

                                   "WARNING: The structure is already a truss!",
                                   "ACHTUNG: Das Tragwerk ist selber ein Fachwerk!",
                                   "ATTENZIONE: La struttura \u00e8 se stessa un traliccio!",
                                   "ATTENTION: la structure est d\u00e9j\u00e0 un treilli",

                                   "WARNING: Number written incorrectly!",
                                   "ACHTUNG: Falsch geschriebene Nummer!",
                                   "ATTENZIONE: Sbaglio nella scrittura del mumero!",
                                   "ATTENTION: Nombre incorrectement \u00e9crit",

                                   "WARNING: No output as no solution is available!",
                                   "ACHTUNG: Keine Ausgabe da nichts berechnet wurde!",
                                   "ATTENZIONE: Nessun risultato senza attivare un tipo di soluzione!",
                                   "ATTENTION: pas de sortie car la solution n'est pas valable",

                                   "WARNING: Stability factor cannot be determined!",
                                   "ACHTUNG: Stabilit\u00e4tsfaktor kann nicht bestimmt werden!",
                                   "ATTENZIONE: Fattore di stabilit\u00e0 non pu\u00f2 essere determinato!",
                                   "ATTENTION: Le facteur de stabilit\u00e9 ne peut \u00eatre d\u00e9termin\u00e9",

                                   "WARNING: Eigenmode number too large!",
                                   "ACHTUNG: Nummer der Eigenschwingung zu gross!",
                                   "ATTENZIONE: Numero dell'modo proprio troppo grande!",
                                   "ATTENTION: Nombre du valeur propre trop grande",

                                   "WARNING: Hinges are ignored for truss structures!",
                                   "ACHTUNG: Gelenke werden bei Fachwerken ignoriert!",
                                   "ATTENZIONE: Cerniere ignorate per tralicci!",
                                   "ATTENTION: Les rotules sont ignor\u00e9es dans les treillis",

                                   "WARNING: Hinges are ignored for rigid-plastic analysis!",
                                   "ACHTUNG: Gelenke bei starr-plastischen Analyse ignoriert!",
                                   "ATTENZIONE: Cerniere ignorate per l'analisi rigido-plastica!",
                                   "ATTENTION: Les rotules sont ignor\u00e9es pour l'analyse rigide plastique",

                                   "WARNING: No section force output for stability analysis!",
                                   "ACHTUNG: Keine Ausgabe von Schnittkr\u00e4ften bei Stabilit\u00e4tsberechungen!",
                                   "ATTENZIONE: Sforzi non disponibili nel calcolo di stabilit\u00e0!",
                                   "ATTENTION: Pas d'efforts int\u00e9rieurs pour les analyses de stabilit\u00e9",

                                   "WARNING: No section force output for dynamic modal analysis!",
                                   "ACHTUNG: Keine Ausgabe von Schnittkr\u00e4ften bei Eigenschwingungen!",
                                   "ATTENZIONE: Sforzi non disponibili nel calcolo dinamico!",
                                   "ATTENTION: pas d'efforts int\u00e9rieurs pour l'analyse modale dynamique",

                                   "WARNING: No compressive forces: 2nd and 1st order analysis coincide!",
                                   "ACHTUNG: Keine Druckkr\u00e4fte: Analyse 2. ud 1. Ordnung sind identisch!",
                                   "ATTENZIONE: Forze normali assenti: Analisi di 2. e 1. ordine coincidono! ",
                                   "ATTENTION: Pas d'effort de compression: analyses 1er et 2nd ordres co\u00efncident!",


                                   "Save the actual state ?",
                                   "Jetziger Zustand speichern ?",
                                   "Salvare lo stato attuale di calcolo ?",
                                   "Sauver l'\u00e9tat actuel du calcul ?",

                                   ", 1st Order",
                                   ", 1. Ordnumg",
                                   ", 1. Ordine",
                                   ", 1er ordre",

                                   ", 2nd Order",
                                   ", 2. Ordnumg",
                                   ", 2. Ordine",
                                   ", 2nd ordre",


                                   "WARNING: Grid and scale setting only allowed at start!",
                                   "ACHTUNG: Raster und Masst\u00e4be nur am Anfang setzbar!",
                                   "ATTENZIONE: Griglia e scale solo all'inizio del calcolo!",
                                   "ATTENTION: R\u00e9glages de la grille et de l'\u00e9chelle seulement au d\u00e9part!",

                                   "Select the elements for \u03c3-field output",
                                   "W\u00e4hle die Elemente f\u00fcr \u03c3-Feld output",
                                   "Scieglere gli elementiper campi di tensione \u03c3",
                                   "S\u00e9lectionner les \u00e9l\u00e9ments pour  champs de tension \u03c3",

                                   "Select one element for truss model ",
                                   "W\u00e4hle ein Element f\u00fcr das Fachwerkmodell",
                                   "Sciegli un elemento per il modello tralicci",
                                   "S\u00e9lectionner un \u00e9l\u00e9ment pur le mod\u00e8l treillis",

                                   "WARNING: No element has been selected!",
                                   "ACHTUNG: Kein Element ist ausgew\u00e4hlt worden!",
                                   "ATTENZIONE: Non \u00e8 stato selezionato alcun elemento!",
                                   "ATTENTION: Aucun \u00e9l\u00e9ment n'a \u00e9t\u00e9 s\u00e9lectionn\u00e9",

                                   "Double click on a bar to set its material and section properties",
                                   "Doppelklicken auf den ausgew\u00e4hlten Stab, um seine Querschnitts- und Materialeigenschaften zu setzen",
                                   "Doppio click sulla barra selezionata per assegnare sezione e materiale",
                                   "Double click sur la barre s\u00e9lection\u00e9 pour d\u00e9finir sa section et son materiel",

                                   "No model button selected",
                                   "Keine Modellschaltfl\u00e4che ausgew\u00e4hlt",
                                   "Nessun bottone attivo per creare il modello",
                                   "Aucun button est active pour cr\u00e9er le mod\u00e8l",

                                   "Preference mode can be chosen only with one state and one model on the usual drawingarea",
                                   "Man kann der Optionsmodus ausw\u00e4hlen, wenn es nur einen Berechnungszustand und nur ein Modell auf der \u00fcblichen Arbeitsfl\u00e4che gibt.",
                                   "Si puo' scegliere la modalit\u00e0 di preferenze solo se \u00e8 presente un solo stato e un solo modello sulla superficie grafica usuale",
                                   "Preference mode can be chosen only with one state and one model on the usual drawingarea",

                                                                   "MESSAGE NUMBER TOO BIG",
                                                                   "MESSAGE NUMBER TOO BIG",
                                                                   "MESSAGE NUMBER TOO",
                                                                   "MESSAGE NUMBER TOO BIG",


                                                                   "MESSAGE NUMBER TOO BIG",
                                                                   "MESSAGE NUMBER TOO BIG",
                                                                   "MESSAGE NUMBER TOO BIG"
                                     };

    /**
     * Returns message row yy in the current language. Values above 48 become 49, so an oversized
     * number shows the fallback row instead of overrunning the array. For example, yy 60 becomes
     * 49, and English then reads index 4*49 = 196 if Init.numLanguages is 4. Negative values are
     * not clamped: yy -1 in English reads index -4, which Java rejects with
     * ArrayIndexOutOfBoundsException.
     */
    public static String getMessage(int yy) {
        // 48 is the last real message row and 49 the fallback row directly after it. Adding a
        // message therefore means moving this bound and the clamp target together with the array.
        if (yy>48) yy=49;
        // Each case adds its language's column offset to the row start. Every branch returns, so
        // the order of the cases has no effect.
        switch (Init.Language) {
        case 'E':
            // English column; yy 10 reads index 40, "Elastic 1st order analysis, plane frames",
            // given four languages.
            return message[Init.numLanguages*yy];
            case 'D':
                // German column; yy 7 reads index 29, the German notice that self-weight is now
                // taken into account.
                return message[Init.numLanguages*yy+1];
            case 'I':
                // Italian column; yy 41 reads index 166, the Italian suffix for second-order
                // results, which begins with a comma so it can be appended to a title.
                return message[Init.numLanguages*yy+2];
            case 'F':
                // French column; for the clamped row 49 this is index 199, which still lies inside
                // the array.
                return message[Init.numLanguages*yy+3];
        }
        // Returned after the clamp but before any array access, whenever the language letter is
        // not one of the four cases.
        return "???";
    }


   /**
    * Result captions written into the drawing area: fifteen rows of four. Rows 0 to 13 hold
    * instability notices, influence-line titles and factor labels, and row 14 is the fallback for
    * oversized numbers. Several English and German captions end in " = ", so the caller can append
    * a number directly.
    */
   private static String[] write={"Plane frame is unstable", "Ebene Rahmen ist instabil", "Telaio instabile","La cadre plan est instable",
                                  "Truss is unstable",  "Fachwerk ist instabil",       "Struttura a traliccio instabile", "Le treilli est instable",
                                  "Moment influence line",  "Einflusslinie f\u00fcr das Biegemoment",       "Linea d'influenza del momento", "Ligne d'influence du moment",
                                  "Shear force influence line",  "Einflusslinie Querkraft",       "Linea d'influenza forza di taglio", "Ligne d'influence de l'effort tranchant",
                                  "Normal force influence line",  "Einflusslinie Normalkraft",       "Linea d'influenza forza normale", "Ligne d'influence de l'effort normal",
                                  "Instability load factor \u03bb(krit) = ",  "Knicklastfaktor \u03bb(krit) = ",       "Fattore di instabilit\u00e0 \u03bb(krit) = ", "Facteur de charge d'instabilit\u00e9 \u03bb(krit) = ",
                                  "Initial normal force factor   \u03b2 ",            "Faktor der initialen Normalkr\u00e4fte   \u03b2 ",             "Fattore delle forze normali iniziali   \u03b2 ", "Facteur de charge des efforts initials   \u03b2 ",
                                  "Eigenfrequency = ",  "Eigenfrequenz = ",       "Frequenza propria = ", "Fr\u00e9quence propre",
                                  "Period = ",  "Schwingungsperiode = ",       "Periodo = ", "P\u00e9riode",
                                  "Rigid-plastic colapse load factor  \u03bb(krit) = ",  "Starr-plastischer Traglastfaktor  \u03bb(krit) = ",       "Fattore di collasso rigido-plastico  \u03bb(krit) = ", "Facteur de charge de la ruine rigide plastique  \u03bb(krit) =",
                                  "Load factor for elastic analysis = ",  "Lastfaktor f\u00fcr elastische Analyse = ",       "Fattore di carico per calcoli elastici", "Facteur de charge pour l'analyse \u00e9lastique",
                                  "Structure is unstable: compressive forces above buckling limit",  "Tragwerk instabil: Druckkr\u00e4fte \u00fcber die Knickgrenze",       "Struttura instabile: Forze normali sopra il limite di instabilit\u00e0", "La structure est instable: effort de compression au-del\u00e0 de la limite de flambage",
                                  "No compressive forces: Stability analysis not possible",  "Keine Druckkr\u00e4fte: Stabilit\u00e4tsanalyse nicht m\u00f6glich",       "Forze normali assenti: Analisi di stabilit\u00e0 impossibile", "Pas d'effort de compression: analyse de stabilit\u00e9 impossible",
                                  "No compressive forces: 2nd and 1st order analysis coincide",  "Keine Druckkr\u00e4fte: Analyse 2. ud 1. Ordnung sind identisch ",       "Forze normali assenti: Analisi di 2. e 1. ordine coincidono ", "Pas d'effort de compression: analyses 1er et 2nd ordres co\u00efncident",
                                  "WRITE NUMBER TOO BIG","WRITE NUMBER TOO BIG","WRITE NUMBER TOO BIG","WRITE NUMBER TOO BIG"
                              };


    /**
     * Returns caption row yy in the current language, clamping values above 13 to the fallback row
     * 14. With four languages, yy 5 in German reads index 4*5+1 = 21, the German caption for the
     * buckling load factor. yy 20 becomes 14 and reads from the last row.
     */
    public static String getWrite(int yy) {
        // 13 is the last real caption row. The fallback row must stay directly after it, or the
        // clamp would land on a real caption.
        if (yy>13) yy=14;
        // The clamp has already run, so for any non-negative yy each branch reads from rows 0 to
        // 14.
        switch (Init.Language) {
        case 'E':
            // English column; yy 2 reads index 8, "Moment influence line".
            return write[Init.numLanguages*yy];
            case 'D':
                return write[Init.numLanguages*yy+1];
            case 'I':
                return write[Init.numLanguages*yy+2];
            case 'F':
                // French column; yy 14 reads index 59, the last element of the table, with four
                // languages.
                return write[Init.numLanguages*yy+3];
        }
        // Unknown language letters get "???" whatever yy was.
        return "???";
    }




    /**
     * Explanations of what each tool or button does: thirty-six rows of four, with rows 0 to 34
     * real and row 35 the fallback. Rows 0 to 7 cover supports, loads, self-weight and hinges; 8
     * to 13 the analysis types; 14 to 22 the output buttons. Rows 23 to 34 cover material
     * properties, states, navigation and the bar-and-node tool. Row 34 repeats the wording of
     * message row 0. In the fallback row, the French entry differs from the other three.
     */
    private static String[] explain={"Click: set or select horizontal supports. Double click: set default values for horizontal support",
                               "Klicken: Erzeugen oder Ausw\u00e4hlen horizontaler Auflager. Doppelklicken: Setzen der Standardwerte f\u00fcr horizontale Auflager",
                               "Semplice click: Introduzione o selezione di supporti orizontali. Doppio click: Assegnazione dei valori standard relativi ai supporti orizzonatali ",
                               "Click: Cr\u00e9er un appui horizontalDouble click: Assigner des valeurs standard a un appuis horizontal",


                               "Click: set or select vertical supports. Double click: set default values for vertical support",
                               "Klicken: Erzeugen oder Ausw\u00e4hlen vertikaler Auflager. Doppelklicken: Setzen der Standardwerte f\u00fcr vertikale Auflager",
                               "Semplice click: Introduzione o selezione di supporti verticali. Doppio click: Assegnazione dei valori standard relativi ai supporti verticali",
                               "Click: Cr\u00e9er un appui verticalDouble click: Assigner des valeurs standard a un appuis vertical",


                               "Click: set or select rotational supports. Double click: set default values for rotational support",
                               "Klicken: Erzeugen oder Ausw\u00e4hlen von Einspannungen. Doppelklicken: Setzen der Standardwerte f\u00fcr die Einspannungen",
                               "Semplice click: Introduzione o selezione di supporti rotazionali. Doppio click: Assegnazione dei valori standard relativi ai supporti rotazionali",
                               "Click: Cr\u00e9er un appui rotationelDouble click: Assigner des valeurs standard a un appuis rotationel",


                               "Click: Set or select concentrated force loads. Double click: set default values for concentrated force loads",
                               "Klicken: Erzeugen oder Ausw\u00e4hlen konzentrierter Kr\u00e4fte. Doppelklicken: Setzen der Standardwerte f\u00fcr konzentrierter Kr\u00e4fte",
                               "Semplice click: Introduzione o selezione di carichi concentrati. Doppio click: Assegnazione dei valori standard relativi ai carichi concentrati",
                               "Click: Cr\u00e9er des charges concentr\u00e9es. Double click: Assigner des valeurs standard a des charges concentr\u00e9es",


                               "Click: Set or select concentrated moment loads. Double click: set default values for concentrated moment loads",
                               "Klicken: Erzeugen oder Ausw\u00e4hlen konzentrierter Momente. Doppelklicken: Setzen der Standardwerte f\u00fcr konzentrierter Momente",
                               "Semplice click: Introduzione o selezione di carichi concentrati rotazionali. Doppio click: Assegnazione dei valori standard relativi ai carichi concentrati rotazionali",
                               "Click: Cr\u00e9er des moments concentr\u00e9es. Double click: Assigner des valeurs standard a des moments concentr\u00e9es",


                               "Click: Set or select distributed loads on bars. Double click: set default values for  distributed loads",
                               "Klicken: Erzeugen oder Ausw\u00e4hlen verteilter Stablasten. Doppelklicken: Setzen der Standardwerte f\u00fcr verteilter Stablasten",
                               "Semplice click: Introduzione o selezione di carichi distribuiti. Doppio click: Assegnazione dei valori standared per i carichi distribuiti",
                               "Click: Cr\u00e9er des charges r\u00e9parties sur des barres. Double click: Assigner des valeurs standard a des charges r\u00e9parties",


                               "Activate / desaktivate self weight",
                               "Ber\u00fccksichtigen / nicht ber\u00fccksichtigen des Eigengewichts",
                               "Attivare / disattivare il peso proprio",
                               "Activer / d\u00e9sactiver le poids-propre",


                               "Set or select hinges on plane frame bars",
                               "Erzeugen oder Ausw\u00e4hlen von Gelenken bei ebenen Rahmen",
                               "Introduzione o selezione di cerniere per telai",
                               "Cr\u00e9er ou s\u00e9lectionner des rotules sur des barres de cadre plan",


                               "Elastic 1.order analysis",
                               "Elastische Analyse 1. Ordnung",
                               "Analisi elastica di 1. ordine",
                               "Analyse \u00e9lastque de 1er ordre",


                               "Elastic stability analysis",
                               "Elastische Stabilit\u00e4tsanalyse",
                               "Analisi di stabilit\u00e0 elastica",
                               "Analyse \u00e9lastique de stabilit\u00e9",

                               "Rigid plastic ultimate load analysis",
                               "Starr-plastische Traglastanalyse",
                               "Analisi rigido-plastica",
                               "Analyse rigide plastique de charge ultime",

                               "Elastic 2.order analysis",
                               "Elastische Analyse 2. Ordnung",
                               "Analisi elastica di 2. ordine",
                               "Analyse \u00e9lastque de 2nd ordre",

                               "Dynamic eigenmode analysis",
                               "Dynamisce Eigenschwingungsanalyse",
                               "Analisi dynamica di modi propri",
                               "Analyse dynamique des modes propres",

                               "Influence lines for M, V and N",
                               "M-, V- und N-Einflusslinien",
                               "Linee d'influenza per M, V e N",
                               "Lignes d'influence pour M, V et N",


                               "Displacements output",
                               "Ausgabe der Verschiebungen",
                               "Output degli spostamenti",
                               "Sortie des d\u00e9placements",

                               "Bending moment output",
                               "Ausgabe der Biegemomente",
                               "Output dei momenti a flessione",
                               "Sortie des moments de flexion",

                               "Shear force output",
                               "Ausgabe der Querkr\u00e4fte",
                               "Output delle forze di taglio",
                               "Sortie des efforts tranchants",

                               "Normal force output",
                               "Ausgabe der Normalkr\u00e4fte",
                               "Output delle forze normali",
                               "Sortie des efforts normaux",

                               "Stress fields and stress resultants",
                               "Spannungsfelder und Spannungsresultierende",
                               "Campi di tensioni e risultanti",
                               "Champs des contraintes et r\u00e9sultantes",

                               "Truss model for a reinforced concrete beam",
                               "Fachwermodell f\u00fcr einen Stahlbetonstab",
                               "Modello a traliccio per il cemento armato",
                               "Model treilli pour une poutre en b\u00e9ton arm\u00e9",

                               "Normal stress fields",
                               "Normalspannungsfelder",
                               "Campi di tensione normale",
                               "Champs des contraintes normales",

                               "Tension-compression resultants",
                               "Zug-Druck-Resultierende",
                               "Risultanti a trazione e compressione",
                               "R\u00e9sultantes des tractions et compressions",

                               "Total stress resultant = normal force",
                               "Gesamtresultierende = Normalkraft",
                               "Risultante totale = forza normale",
                               "R\u00e9sultante totale = effort normal",

                               "Set material and section properties",
                               "Material- und Sektioneigenschaften definieren",
                               "Definizione di materiali e sezioni",
                               "D\u00e9finir les propri\u00e9t\u00e9s des mat\u00e9riaux et des sections",


                               "Result output with same scales",
                               "Resultatausgabe mit gleichen Masst\u00e4ben",
                               "Risultati con scale inveriate",
                               "Sortie des r\u00e9sultats avec une \u00e9chelle commune",


                               "Previous state",
                               "Vorheriger Zustand",
                               "Stato precedente",
                               "Etat de calcul pr\u00e9cedent",

                               "Next state",
                               "N\u00e4chster Zustand",
                               "Stato seguente",
                               "Etat de calcul suivant",

                               "Create new state",
                               "Neuen Zustand erzeugen",
                               "Creare un nuovo stato",
                               "Cr\u00e9er un nouveau \u00e9tat de calcul",

                               "Delete state",
                               "Zustand l\u00f6schen",
                               "Cancellare stato",
                               "Effacer l'\u00e9tat de calcul",

                               "Compare",
                               "Vergleiche",
                               "Paragona",
                               "Compare",

                               "Actual state",
                               "Aktueller Zustand",
                               "Stato attuale",
                               "Etat actuel",

                               "Back",
                               "Zur\u00fcck",
                               "Indietro",
                               "En arri\u00e8re",

                               "View model",
                               "Modell anschauen",
                               "Vedi modello",
                               "Voir mod\u00e8l",

                               "Click: Set material and section properties  Double click: set default values for material and section properties",
                               "Klicken: Setzen  von Querschnitts- und Material-Eigenschaften. Doppelklicken: Setzen der Standardwerte f\u00fcr Querschnitts- und Materialeigenschaften",
                               "Semplice click: definisci sezione e materiale Doppio click: Assegnazione dei valori standard relativi a sezione e materiale",
                               "Click: Definition des materiaux et des sections   Double click: Definition des valeurs standard pour matriaux et sections",

                               "Create or delete (Delete key) bars; Create (click), move (press and drag) or delete (Delete key) nodes",
                               "Neue St\u00e4be erzeugen und l\u00f6schen (Delete-Taste); Erzeugen (klicken), Verschieben (dr\u00fccken und ziehen) und L\u00f6schen von Knoten (Delete-Taste)",
                               "Crea o cancella sbarre (tasto Delete); Crea (click), sposta (premi e trascina) o cancella nodi (tasto Delete)",
                               "Cr\u00e9er ou effacer des barres (Delete key); d\u00e9placer (press and drag) ou suprimer (Delete key) des noeuds",


                               "EXPLAIN NUMBER TOO BIG",
                               "EXPLAIN NUMBER TOO BIG",
                               "EXPLAIN NUMBER TOO BIG",
                               "f35"
    };

    /**
     * Returns explanation row yy in the current language, clamping values above 34 to row 35. With
     * four languages, yy 13 in Italian reads index 4*13+2 = 54, "Linee d'influenza per M, V e N".
     * yy 40 becomes 35 and reads the fallback row.
     */
    public static String getExplain(int yy) {
        // 34 is the last real explanation row. Adding a row means moving both this bound and the
        // clamp target by one.
        if (yy>34) yy=35;
        // The clamp runs before the language is checked, so it applies the same way for every
        // language.
        switch (Init.Language) {
        case 'E':
            // English column; yy 25 reads index 100, "Previous state".
            return explain[Init.numLanguages*yy];
            case 'D':
                return explain[Init.numLanguages*yy+1];
            case 'I':
                return explain[Init.numLanguages*yy+2];
            case 'F':
                // French column; the clamped row 35 reads index 143, the last element, with four
                // languages.
                return explain[Init.numLanguages*yy+3];
        }
        // "???" for an unrecognised Init.Language, without touching the table.
        return "???";
    }




    /**
     * Menu, dialog and prompt labels: thirty-eight rows of four, with rows 0 to 36 real and row 37
     * the fallback. Some words occur at two rows, such as "Grid" at rows 2 and 18 and "Comments"
     * at 19 and 30. Callers therefore address each place in the menus by its own row, even where
     * the wording matches. Several German, Italian and French entries repeat the English text.
     */
    private static String[] label1 = {"File", "Datei","File","Fichier",
                                      "Preferences", "Optionen", "Preferenze", "Pr\u00e9f\u00e9rences",
                                      "Grid", "Raster","Griglia","Grille",
                                      "Frame", "Rahmen","Telaio","Cadre",
                                      "Truss", "Fachwerk","Traliccio","Treilli",
                                      "State", "Zustand","Stato","Etat",
                                      "Buttons", "Funktionen","Bottoni","Boutons",
                                      "Quit", "Ende","Fine","Quitte",
                                      "System", "System","Sistema","Syst\u00e8me",
                                      "Model", "Modell","Modello","Mod\u00e8le",
                                      "States", "Zust\u00e4nde","States","Etats",
                                      "Open", "\u00d6ffnen","Apri","Ouvrir",
                                      "Backgroundimage on", "Hintergrundbild ein", "Figura in sfondo si'", "Backgroundimage on",
                                      "Backgroundimage off", "Hintergrundbild aus", "Figura in sfondo no", "Backgroundimage off",
                                      "Save", "Speichern", "Save", "Save",
                                      "Save as", "Speichern als", "Save as", "Save as",
                                      "Language", "Sprache","Lingua","Langue",
                                      "Colors", "Farben", "Colori", "Couleurs",
                                      "Grid", "Raster","Griglia","Grille",
                                      "Comments", "Kommentare","Commenti","Commentairs",
                                      "Compare", "Vergleiche","Paragona","Comparer",
                                      "Copy", "Kopie","Copia","Copier",
                                      "First copy only", "Nur 1. Kopie", "Solo prima copia", "1\u00e8re copie seulement",
                                      "New state", "Neuer Zustand", "Nuovo stato", "Nouvel \u00e9tat",
                                      "Previous state", "Vorheriger Zustand", "Stato precedente", "Etat pr\u00e9c\u00e9dent",
                                      "Next state", "N\u00e4chster Zustand", "Stato seguente", "Etat suivant",

                                      "Remove state", "Zustand streichen", "Cancella stato", "Supprimer un \u00e9tat",
                                      "!Deleted!", "!Deleted!", "!Deleted!", "!Deleted!",
                                      "Choose the available buttons", "Wahl der verf\u00fcgbaren Schaltfl\u00e4chen", "Scelta dei bottoni disponibili", "Choose the available buttons",

                                      "", "", "", "",
                                      "Comments", "Kommentare", "Commenti", "Commentairs",
                                      "New", "Neu", "Nuovo", "Nouveau",

                                      "Exit from preference mode", "Optionsmodus verlassen", "Esci dall modo preferenze", "Sortir du mode pr\u00e9ferences",

                                      "A dokument with this name already exists! Overwrite it?", "Ein Dokument unter diesem Name ist schon vorhanden! \u00dcberschreiben?", "Un documento con questo nome esiste gi\u00e0! Sovrascrivere?", "Un document de ce nome existe deja. Substituer?",
                                      "Save Dokument?", "Dokument speichern?", "Salvare il documento?", "Sauver le document?",
                                      "Open from server", "\u00d6ffnen vom Server", "Apri dal server", "Ouvrir du serveur",
                                      "Save on server", "Auf Server speichern", "Salvare sul server", "Sauver sur le serveur",
                                      "LABEL_1 NO. TOO BIG", "LABEL_1 NO. TOO BIG", "LABEL_1 NO. TOO BIG", "LABEL_1 NO. TOO BIG"
    };

    /**
     * Returns label row yy in the current language, clamping values above 36 to row 37. With four
     * languages, yy 16 in French reads index 4*16+3 = 67, "Langue". yy 50 becomes 37 and reads the
     * fallback row.
     */
    public static String getLabel1(int yy) {
        // 36 is the last real label row. The fallback row must follow it directly for the clamp to
        // land on it.
        if (yy>36) yy=37;
        // After the clamp, the language letter picks one of four columns in the chosen row.
        switch (Init.Language) {
        case 'E':
            // English column; yy 0 reads index 0, "File", the first menu title.
            return label1[Init.numLanguages*yy];
            case 'D':
                // German column; yy 11 reads index 45, "Öffnen".
                return label1[Init.numLanguages*yy+1];
            case 'I':
                return label1[Init.numLanguages*yy+2];
            case 'F':
                // French column; yy 33 reads index 135, the French overwrite question shown when a
                // document name already exists.
                return label1[Init.numLanguages*yy+3];
        }
        return "???";
    }









    /**
     * Short button captions and result labels: thirty-six rows of four, with rows 0 to 34 real and
     * row 35 the fallback. Rows 0 to 4 name the analysis types; 5 to 12 are load-factor texts; 13
     * to 22 the output and result views. Rows 23 to 26 are the first four eigenmodes, 27 to 29 the
     * single-letter force symbols, and 30 to 34 state navigation.
     */
    private static String[] label2={
                              "1st Ord.", "1. Ord.", "1. Ord.","1er ord.",
                              "Stability", "Stabilit\u00e4t","Stabilit\u00e0","Stabilit\u00e9",
                              "2nd Ord.", "2. Ord.", "2. Ord.","2nd ord.",
                              "Rigid-Pl.", "Starr-Pl.", "Rigid-Pl.","Rigid-Pl.",
                              "Dynamics", "Dynamik", "Dinamica","Dynamiq.",
                              "Stability Load Factor \u03bb(krit) = ", "Knicklastfaktor \u03bb(krit) ", "Fattore di instabilit\u00e0 \u03bb \u03bb(krit) = ","Facteur d'instabilit\u00e9 \u03bb \u03bb(krit) = ",
                              "Initial force factor \u03b2  ", "Faktor der initialen Kr\u00e4fte \u03b2 ", "Fattore forze iniziali \u03b2  ","Facteur de charge initiale \u03b2  ",
                              "for 2nd order analysis ", "f\u00fcr Berechnungen 2. Ordnung", "per calcoli di 2. ordine","pour l'analyse de 2nd ordre",
                              "Collapse Load Factor  \u03bb(krit) = ", "Traglastfaktor  \u03bb(krit) = ", "Fattore di collasso  \u03bb(krit) = ","Facteur de charge ultime  \u03bb(krit) =",
                              "Use collapse load factor", "Traglstfaktor als Lastfaktor", "Usa il fattore di collasso","Utiliser le facteur de charge ultime",
                              "as elastic load factor:", "f\u00fcr elastische Analyse:", "per analisi elastiche:","pour analyse \u00e9lastique",
                              "YES", "JA", "SI", "OUI",
                              "Elastic Load Factor = ", "Elastischer Lastfaktor = ", "Fattore di carico elastico = ","Facteur de charge \u00e9lastique",
                              "Displac.", "Versch.", "Spostam.","D\u00e9plac.",
                              "Moments", "Momente", "Momenti","Moments",
                              "V-Forces", "V-Kr\u00e4fte", "Forze V","Efforts V",
                              "N-Forces", "N-Kr\u00e4fte", "Forze N","Efforts N",
                              "Stress Fields", "Spannungsfelder", "Campi tensioni","Champs de contraintes",
                              "Stresses", "Spannungen", "Tensioni", "Contraintes",

                              "Tens+Compr Res.", "Zug+Druck Result.", "Res. Tens+Compr","R\u00e9s. Tens+Compr",
                              "Normal force", "Normalkraft", "Forza normale.","Effort normal",
                              "Truss Model", "Fachwerkmodel", "Modello traliccio","Mod\u00e8le treilli",
                              "Infl. lines", "Einfl. lin.", "L. d'infl.","L. d'infl.",
                              "1st Eigenmode", "1. Eigenmode", "1. Eigenmode","1er mode propre",
                              "2nd Eigenmode", "2. Eigenmode", "2. Eigenmode","2nd mode propre",
                              "3rd Eigenmode", "3. Eigenmode", "3. Eigenmode","3\u00e8m mode propre",
                              "4th Eigenmode", "4. Eigenmode", "4. Eigenmode","4\u00e8m mode propre",
                              "M", "M", "M","M",
                              "V", "V", "V","V",
                              "N", "N", "N","N",
                              "Compare", "Vergleiche","Paragona","Comparer",
                              "Previous state", "Vorheriger Zustand", "Stato precedente","Etat pr\u00e9cedent",
                              "Next state", "N\u00e4chster Zustand", "Stato successivo","Etat suivant",
                              "New state", "Neuer Zustand", "Nuove stato","Nouvel \u00e9tat",
                              "Cancel state", "Zustand l\u00f6schen", "Rimuover lo stato","Efaccer l'\u00e9tat",
                              "LABEL_2 NO. TOO BIG", "LABEL_2 NO. TOO BIG", "LABEL_2 NO. TOO BIG", "f35"
    };




    /**
     * Returns caption row yy in the current language, clamping values above 34 to row 35. With
     * four languages, yy 24 in English reads index 96, "2nd Eigenmode". Because the eigenmode
     * captions sit at rows 23 to 26, mode k maps to row 22+k, for k from 1 to 4.
     */
    public static String getLabel2(int yy) {
        // 34 is the last real caption row, and the fallback row 35 follows it.
        if (yy>34) yy=35;
        switch (Init.Language) {
        case 'E':
            // English column; yy 3 reads index 12, "Rigid-Pl.".
            return label2[Init.numLanguages*yy];
            case 'D':
                // German column; yy 16 reads index 65, "N-Kräfte".
                return label2[Init.numLanguages*yy+1];
            case 'I':
                return label2[Init.numLanguages*yy+2];
            case 'F':
                return label2[Init.numLanguages*yy+3];
        }
        // "???" when the language letter matches no case.
        return "???";
    }




    /**
     * Captions for the stress-field and truss-model views: thirteen rows of four, with row 12 the
     * fallback. Rows 2 to 9 form two-word captions split over consecutive rows, first word then
     * second, such as "Bending" then "Moment". Reading rows 2k and 2k+1 (k from 1 to 4) therefore
     * gives both lines of one caption. The German first lines end in a hyphen where the compound
     * word is broken.
     */
    private static String[] labelStress={
                                   "STRESS FIELDS", "SPANNUNGSFELDER", "CAMPI DI TENSIONE","CHAMPS DE CONTRAINTES",
                                   "TRUSS MODEL", "FACHWERKMODELL", "MODELLO TRALICCIO","MOD\u00c8LE TREILLI",

                                   "Bending", "Biege-", "Momento ", "Moment",
                                   "Moment",  "moment",  "flessione",  "de flexion",

                                   "Normal", "Normal-", "Forza", "Effort",
                                   "Force",   "kraft",   "normale",  "normal",

                                   "Shear", "Quer-", "Forza", "Effort",
                                   "Force",   "kraft",   "taglio",  "tranchant",

                                   "Truss", "Fachwerk-", "Modello", "Mod\u00e8le",
                                   "Model",   "Model",   "traliccio",  "treilli",

                                   "\u03c3(max)", "\u03c3(max)", "\u03c3(max)", "\u03c3(max)",
                                   "\u03c3(min)",  "\u03c3(min)",  "\u03c3(min)", "\u03c3(min)",
                                   "LABEL_1 NO. TOO BIG", "LABEL_1 NO. TOO BIG", "LABEL_1 NO. TOO BIG", "f12"

                               };

    /**
     * Returns row yy in the current language, clamping values above 11 to row 12. With four
     * languages, yy 7 in German reads index 4*7+1 = 29, "kraft", the second half of "Querkraft".
     */
    public static String getLabelStress(int yy) {
        // 11 is the last real row, holding the σ(min) label; row 12 is the fallback.
        if (yy>11) yy=12;
        switch (Init.Language) {
        case 'E':
            // English column; yy 0 reads index 0, "STRESS FIELDS", the title of the stress-field
            // view.
            return labelStress[Init.numLanguages*yy];
            case 'D':
                return labelStress[Init.numLanguages*yy+1];
            case 'I':
                return labelStress[Init.numLanguages*yy+2];
            case 'F':
                // French column; yy 1 reads index 7, "MODÈLE TREILLI".
                return labelStress[Init.numLanguages*yy+3];
        }
        // Fallback for an unknown language letter, returned before any array access.
        return "???";
    }



    /**
     * Labels for the cross-section and material dialog: twenty-two rows of four, with row 21 the
     * fallback. Rows 0 to 2 are material names, 3 to 11 section shapes and section values, and 12
     * the elastic modulus. Rows 13 to 18 are stress and force limits, and rows 19 and 20 weight
     * and density. Symbol-only rows such as "a", "b", "I" and "S" carry the same text in every
     * language.
     */
    private static String[] labelS={
                              "Wood", "Holz","Legno","Bois",
                              "Steel", "Stahl", "Acciaio","Acier",
                              "Concrete", "Beton", "Cemento","B\u00e9ton",

                              "Profiles", "Profile", "Profili","Profils",
                              "Width w ", "Breite w ", "Larghezza w ","Largeur w ",
                              "Height h ", "H\u00f6he h ", "Altezza h ","Hauteur h ",
                              "Radius r ", "Radius r ", "Raggio r ","Rayon r",
                              "a", "a", "a","a",
                              "b", "b", "b","b",
                              "Area A", "Fl\u00e4che A", "Area A","Surface A",
                              "I", "I", "I","I",
                              "S", "S", "S","S",
                              "E-modulus", "E-Modul", "Modulo E","Module E",
                              "\u03c3(max)", "\u03c3(max)", "\u03c3(max)","\u03c3(max)",
                              "\u03c3(min)", "\u03c3(min)", "\u03c3(min)","\u03c3(min)",
                              "N(Max)", "N(Max)", "N(Max)","N(Max)",
                              "N(Min)", "N(Min)", "N(Min)","N(Min)",
                              "M(Max)", "M(Max)", "M(Max)","M(Max)",
                              "M(Min)", "M(Min)", "M(Min)","M(Min)",
                              "Weight", "Gewicht", "Peso","Poids",
                              "Density \u03c1", "Dichte \u03c1", "Densit\u00e0 \u03c1","Densit\u00e9 \u03c1",
                              "LABEL_S NO. TOO BIG", "LABEL_S NO. TOO BIG", "LABEL_S NO. TOO BIG", "f21"


                          };

    /**
     * Returns row yy in the current language, clamping values above 20 to row 21. With four
     * languages, yy 2 in French reads index 4*2+3 = 11, "Béton". yy 25 becomes 21 and reads the
     * fallback row.
     */
    public static String getLabelS(int yy) {
        // 20 is the last real row, holding the density label.
        if (yy>20) yy=21;
        switch (Init.Language) {
        case 'E':
            // English column; yy 9 reads index 36, "Area A".
            return labelS[Init.numLanguages*yy];
            case 'D':
                return labelS[Init.numLanguages*yy+1];
            case 'I':
                return labelS[Init.numLanguages*yy+2];
            case 'F':
                return labelS[Init.numLanguages*yy+3];
        }
        // "???" for a language letter outside the four cases.
        return "???";
    }


    /**
     * Load dialog labels: seven rows of four. Rows 0 to 4 hold the concentrated and distributed
     * load titles, the angle label and its unit, and the value label; rows 5 and 6 follow them.
     */
    private static String[] labelL={
                              "Concentrated load", "Konzentrierte Last", "Carico concentrato", "f0",
                              "Distributed load","Verteilte Last","Carico distribuito", "f1",
                              "Angle = ", "Winkel = ","Angolo =", "Angle =",
                              "grad", "grad","gradi", "degr\u00e9s",
                              "Value =", "Wert = ","Valore = ","Valeur =",
                              "??e5??", "??d5??","??i5??","??f5??",
                              "LABEL_L NO. TOO BIG", "LABEL_L NO. TOO BIG", "LABEL_L NO. TOO BIG", "LABEL_L NO. TOO BIG"
    };

    /**
     * Returns row yy in the current language; any value above 4 is replaced by 5, so every
     * out-of-range number reads row 5. With four languages, yy 3 in Italian reads index 4*3+2 =
     * 14, "gradi".
     */
    public static String getLabelL(int yy) {
        // The clamp target here is 5, the row directly after the last real label row 4.
        if (yy>4) yy=5;
        switch (Init.Language) {
        case 'E':
            // English column; yy 2 reads index 8, "Angle = ", whose trailing space lets a number
            // follow directly.
            return labelL[Init.numLanguages*yy];
        case 'D':
            return labelL[Init.numLanguages*yy+1];
        case 'I':
            return labelL[Init.numLanguages*yy+2];
        case 'F':
            return labelL[Init.numLanguages*yy+3];
        }
        // Unknown language letters get "???" without any array access.
        return "???";
    }


    /**
     * Grid dialog labels: seven rows of four. Rows 0 to 2 are the three density choices, rows 3 to
     * 5 the density caption, the scale caption and the dialog title, and row 6 the fallback.
     */
    private static String[] labelGrid={
                                 "Fine", "Fein", "Fine","Fine",
                                 "Medium", "Mittel", "Medio","Moyenne",
                                 "Coarse", "Grob", "Grosso","Large",
                                 "Grid density", "Rasterdichte", "Densit\u00e0 di griglia","Densit\u00e9 de la grille",
                                 "Meters per mesh unit", "Meter pro Rastereinheit", "Metri per maglia","M\u00e8tres par maille",
                                 "Grid and scale setting", "Raster und Masstab", "Griglia e scala","Grille et \u00e8chelle",
                                 "LABEL_Grid NO. TOO BIG", "LABEL_Grid NO. TOO BIG", "LABEL_Grid NO. TOO BIG", "LABEL_L NO. TOO BIG"
    };


    /**
     * Returns row yy in the current language, clamping values above 5 to row 6. With four
     * languages, yy 4 in English reads index 16, "Meters per mesh unit".
     */
    public static String getLabelGrid(int yy) {
        // 5 is the last real row, the dialog title.
        if (yy>5) yy=6;
        switch (Init.Language) {
        case 'E':
            // English column; the density choices at rows 0 to 2 run from fine to coarse, so yy 1
            // reads index 4, "Medium".
            return labelGrid[Init.numLanguages*yy];
            case 'D':
                return labelGrid[Init.numLanguages*yy+1];
            case 'I':
                return labelGrid[Init.numLanguages*yy+2];
            case 'F':
                return labelGrid[Init.numLanguages*yy+3];
        }
        return "???";


    }

    /**
     * General dialog words: ten rows of four, with row 9 the fallback. Row 7 holds " of " with
     * spaces on both sides, so callers can join two numbers into text such as "3 of 5" without
     * adding their own spaces.
     */
    private static String[] labelG={
                              "Back", "Zur\u00fcck", "Ritorna","Quitte",
                              "View model", "Modell darstellen", "Vedere modello","Voir mod\u00e8l",
                              "OK", "OK", "OK","OK",
                              "Selection", "Auswahl", "Seleziona","S\u00e9lectioner",
                              "All","Alle","Tutto","Tout",
                              "Cancel", "Abbruch", "Cancella","Effacer",
                              "Yes", "Ja","Si'","Oui",
                              " of ", " von ", " di ", " de ",
                              "New", "Neu", "Nuovo","Nouveau",


                              "LABEL_G NO. TOO BIG", "LABEL_G NO. TOO BIG", "LABEL_G NO. TOO BIG", "LABEL_G NO. TOO BIG"
    };


    /**
     * Returns row yy in the current language, clamping values above 8 to row 9. With four
     * languages, yy 6 in German reads index 4*6+1 = 25, "Ja".
     */
    public static String getLabelG(int yy) {
        // 8 is the last real row, holding "New"; row 9 is the fallback.
        if (yy>8) yy=9;
        switch (Init.Language) {
        case 'E':
            // English column; yy 2 reads index 8, "OK", which is the same in all four languages.
            return labelG[Init.numLanguages*yy];
            case 'D':
                return labelG[Init.numLanguages*yy+1];
            case 'I':
                return labelG[Init.numLanguages*yy+2];
            case 'F':
                return labelG[Init.numLanguages*yy+3];
        }
        // Fallback for an unrecognised Init.Language.
        return "???";

    }


    /**
     * Support dialog labels: six rows of four, with rows 0 to 4 real and row 5 the fallback.
     */
    private static String[] labelSup={"Support", "Auflager","Supporto", "Appui",
                                     "Stiffness","Steifigkeit", "Rigidit\u00e0", "Rigidit\u00e9",
                                     "Angle","Winkel", "Angolo", "Angle",
                                     "Grads", "Grade","Gradi", "Degr\u00e9s",
                                     "Displacement.","Verschiebung","Spostamento","D\u00e9placement",
                                     "LABEL_Sup NO. TOO BIG", "LABEL_Sup NO. TOO BIG", "LABEL_Sup NO. TOO BIG", "LABEL_Sup NO. TOO BIG"
    };


    /**
     * Returns row yy in the current language, clamping values above 4 to row 5. With four
     * languages, yy 1 in Italian reads index 4*1+2 = 6, "Rigidità".
     */
    public static String getLabelSup(int yy) {
        // 4 is the last real row, the displacement label.
        if (yy>4) yy=5;
        switch (Init.Language) {
        case 'E':
            // English column; yy 3 reads index 12, "Grads", the unit shown next to the angle.
            return labelSup[Init.numLanguages*yy];
            case 'D':
                return labelSup[Init.numLanguages*yy+1];
            case 'I':
                return labelSup[Init.numLanguages*yy+2];
            case 'F':
                return labelSup[Init.numLanguages*yy+3];
        }
        // "???" when the language letter matches no case.
        return "???";

    }



    /**
     * Texts for server login and for opening and sending documents: nineteen rows of four, with
     * row 18 the fallback. Rows 6 to 8 end in ": ", so a value can follow the label directly.
     */
    private static String[] labelServer={"The connection has failed", "Die Verbindung hat nicht geklappt", "Connessione fallita","La connection n'est pas possible",
                                     "Open the demo-document","Das Demo-Dokument \u00f6ffnen","Apri il documento di dimostrazione", "Ouvrir le document d\u00e9monstration",
                                     "Open a group-document","\u00d6ffnen des Gruppe-Dokuments","Aprire un documento di gruppo", "Ouvrir un document de group",
                                     "Open the received document","Das empfangene Dokument \u00f6ffnen","Apri il documento ricevuto", "Ouvrir le document r\u00e9cu",
                                     "Open a personal document","Ein pers\u00f6nliches Dokument \u00f6ffnen","Apri un documento personale", "Ouvrir un document personel",
                                     "Send the document to the selected user","Das Dokument zum ausgew\u00e4hlten Benutzer schicken","Spedisci il documento all'utente selezionato", "Envoyer le document \u00e0 l'utilisateur selection\u00e9",
                                     "Password: ", "Passwort: ", "Password: ", "Password: ",
                                     "Username: ", "Benutzername: ", "Nome utente: ", "Username: ",
                                     "Usergroup: ", "Benutzergruppe: ", "Gruppo: ", "Usergroup: ",
                                     "Connect", "Verbindung", "Connessione", "Connection",
                                     "Connection as a guest", "Verbindung als Gast", "Connessione come ospite", "Connection comme un h\u00f4te",
                                     "Internet connection not availabe!", "Internet-Verbindung nicht m\u00f6glich!", "Connessione Internet impossiblile!", "Connection Internet impossible!",
                                     "Password or Username or Usergroup not correct. Try again!", "Passwort, Benutzername oder Gruppename nicht korrekt sein. Nochmals!", "Password, nome utente o nome del gruppo non corretti. Riprova!", "Password ou Username ou Usergroup in correct. Essayer \u00e0 nouveau!",
                                     "If you are a registered user:", "Wenn Sie ein registrierter Benutzer sind:","Se sei un utente registrato:", "Si tu est un utilisateur r\u00e9gistr\u00e9:",
                                     "Click here if you are a guest", "Als Gast here klicken","Se sei ospite clicca qui",  "Si tu est un h\u00f4te click ici",
                                     "Wrong entries", "Falsche Angaben","Dati sbagliati",  "Donn\u00e9es incorrectes",
                                     "Server connection", "Serververbindung","Connessione con il,server", "Connection avec le serveur",
                                     "A gast does not have permission to save!", "Ein Gast kann auf den Server nicht speichern! ", "Un ospite non pu\u00f2 salvare sul server!", "An h\u00f4te ne peut pas \u00e8crire sur le serveur!",
                                     "LABEL_Sup NO. TOO BIG", "LABEL_Sup NO. TOO BIG", "LABEL_Sup NO. TOO BIG", "f18"
    };


    /**
     * Returns row yy in the current language, clamping values above 17 to row 18. With four
     * languages, yy 9 in French reads index 4*9+3 = 39, "Connection". yy 30 becomes 18 and reads
     * the fallback row.
     */
    public static String getLabelServer(int yy) {
        // 17 is the last real row; the fallback row 18 must stay directly after it.
        if (yy>17) yy=18;
        switch (Init.Language) {
        case 'E':
            // English column; yy 0 reads index 0, the message shown when a connection fails.
            return labelServer[Init.numLanguages*yy];
            case 'D':
                return labelServer[Init.numLanguages*yy+1];
            case 'I':
                return labelServer[Init.numLanguages*yy+2];
            case 'F':
                // French column; the clamped row 18 reads index 75, the last element of the table.
                return labelServer[Init.numLanguages*yy+3];
        }
        return "???";
    }
}
