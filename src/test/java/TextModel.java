import java.io.StringReader;
import java.util.Vector;

/** Builds models from the text format through Node.ReadNodeData and Element.ReadElementData. */
class TextModel {
    static final String MAT = "1.0E7 0.3 0.009 0.8";   // E A I Mass, as core.md §5

    /** New program state; model slots get 100 px/m so that loads on bars sit exactly. */
    static void reset() {
        new Control();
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

    /** Reads the text into the current model slot. */
    static void load(String text) {
        Vector nodes = Control.models_nodes[Control.numberOfModel], els = Control.models_elements[Control.numberOfModel];
        MyStreamTokenizer st = new MyStreamTokenizer(new StringReader(text));
        try {
            while (st.nextToken() != MyStreamTokenizer.TT_EOF) {
                if (st.ttype != MyStreamTokenizer.TT_WORD) continue;
                if (st.sval.equals("*N_DATA")) {
                    Node node = new Node();
                    if (!node.ReadNodeData(st)) throw new IllegalArgumentException("node");
                    nodes.add(node);
                    node.SetIndex(nodes);
                } else if (st.sval.equals("*B_DATA")) {
                    Element el = new Element();
                    if (!el.ReadElementData(st, nodes)) throw new IllegalArgumentException("element");
                    els.add(el);
                    Control.models_cloads[Control.numberOfModel].addAll(el.CLoads());   // as CLoadManager keeps them
                }
            }
        } catch (java.io.IOException e) { throw new RuntimeException(e); }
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

    /** The 2-element frame of core.md §5. */
    static final String FRAME = n(0, 0, "1.0E100 1.0E100 1.0E100", "0 0 0") + n(0, 4, "0 0 0", "10 0 0")
        + n(5, 4, "1.0E100 1.0E100 0", "0 0 0") + b(0, 1, "0", "0 0 0 4 2.4") + b(1, 2, "1 2.5 0 -20", "0 -5 0 5 2.4");
}
