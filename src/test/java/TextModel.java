import java.io.StringReader;

/** Builds models from the text format with the program's reader, Model.generate. */
class TextModel {
    static final String MAT = "1.0E7 0.3 0.009 0.8";   // E A I Mass

    /** The program's reader of the text format: a Model on a toolbar of its own, without the window. */
    static final Model reader = new Model(null, null, new Zooming(), null, new LeftToolBar(), null);

    /** New program state, read into slot 0; model slots get 100 px/m so that loads on bars sit exactly. */
    static void reset() {
        reader.control = new Control();
        reader.control.nodes = Control.models_nodes[0];
        reader.control.elements = Control.models_elements[0];
        Control.panelWidth = Control.panelHeight = 800;   // generate fits the structure into the panel
        for (State s : Control.States) { s.ScaleG = 100; s.pX0 = 100; s.pY0 = 2000; }
    }

    /** Node at (x,y) with springs "kx ky kr" (1E100 = fixed) and load "Px Py M". */
    static String n(double x, double y, String springs, String load) {
        return "*N_DATA " + x + " " + y + "\n" + springs + "\n0.0\n" + load + "\n0 0 0\n*N_RES 0 0 0\n";
    }

    /** Bar i-j without hinges, with "n [d Fx Fy]..." point loads and "px py a b W" line load. */
    static String b(int i, int j, String cloads, String dload) {
        return "*B_DATA " + i + " " + j + "\n" + MAT + "\n-1 -1\n" + cloads + "\n" + dload + "\n*B_RES 0\n";
    }

    /** Reads the text into model slot 0 with Model.generate. */
    static void load(String text) {
        if (!reader.generate(new MyStreamTokenizer(new StringReader(text)))) throw new IllegalArgumentException(text);
        for (Object e : reader.control.elements) Control.models_cloads[0].addAll(((Element) e).CLoads());   // as CLoadManager keeps them
    }

    static State state() { return Control.States[Control.numberOfModel]; }

    static Node node(int i) { return (Node) Control.models_nodes[Control.numberOfModel].elementAt(i); }

    static Element el(int i) { return (Element) Control.models_elements[Control.numberOfModel].elementAt(i); }

    /** Runs analysis type t (6 = plastic) as the solver buttons do. */
    static State solve(int t) {
        State s = state();
        s.AnalysisTypeChange = s.AnalysisType != t;
        s.AnalysisType = t;
        s.ShowResults = true;
        if (t == 6) NumericSolver.PlasticSolution(); else NumericSolver.ElasticSolution();
        return s;
    }

    static double[] reaction(int i) {
        double[] r = new double[3];
        node(i).GetSupportReactions(r);
        return r;
    }

    /** A 2-element frame: a column fixed at its foot and a beam on a pin at its far end, both loaded. */
    static final String FRAME = n(0, 0, "1.0E100 1.0E100 1.0E100", "0 0 0") + n(0, 4, "0 0 0", "10 0 0")
        + n(5, 4, "1.0E100 1.0E100 0", "0 0 0") + b(0, 1, "0", "0 0 0 4 2.4") + b(1, 2, "1 2.5 0 -20", "0 -5 0 5 2.4");
}
