import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The numerical core through NumericSolver, on models read from the text format. */
class CoreSolverTest extends TextModel {
    static final double EI = 1.0E7 * 0.009;

    @BeforeEach
    void setUp() { reset(); }

    @Test
    void firstOrderReactionsOfTheFrame() {
        load(FRAME);
        State s = solve(1);
        assertFalse(s.Error || s.Instability);
        assertArrayEquals(new double[] {-7.69, -26.67, 9.90}, reaction(0), 0.01);
        assertArrayEquals(new double[] {17.69, -18.33}, java.util.Arrays.copyOf(reaction(2), 2), 0.01);
    }

    /** Pinned column of length 4 under 100 kN, two elements: lambda*100 just above pi^2 EI/L^2. */
    @Test
    void stabilityOfAPinnedColumn() {
        load(n(0, 0, "1.0E100 1.0E100 0", "0 0 0") + n(0, 2, "0 0 0", "0 0 0") + n(0, 4, "1.0E100 0 0", "0 -100 0")
            + b(0, 1, "0", "0 0 0 2 0") + b(1, 2, "0", "0 0 0 2 0"));
        State s = solve(4);
        double ratio = s.StabilityFactor * 100 / (Math.PI * Math.PI * EI / 16);
        assertTrue(ratio > 1.0 && ratio < 1.01, "lambda/Euler " + ratio);
        assertEquals(1.0, Math.abs(node(1).GetU()), 1e-9);   // buckling shape, largest at mid height
    }

    /** Cantilever column, 0.5 of its critical load and a small push: sway amplified 1/(1-P/Pcr). */
    @Test
    void secondOrderAmplification() {
        load(n(0, 0, "1.0E100 1.0E100 1.0E100", "0 0 0") + n(0, 4, "0 0 0", "1 -7000 0") + b(0, 1, "0", "0 0 0 4 0"));
        double pcr = solve(4).StabilityFactor * 7000;
        solve(1);
        double u1 = node(1).GetU();
        State s = solve(3);
        assertFalse(s.Error || s.Instability);
        assertEquals(1 / (1 - 7000 / pcr), node(1).GetU() / u1, 0.01);
    }

    /** Simple beam of 4 elements, L = 4: f1 = pi/(2 L^2) sqrt(EI/m) with m = A*Mass. */
    @Test
    void dynamicFirstEigenfrequency() {
        load(n(0, 0, "1.0E100 1.0E100 0", "0 0 0") + n(1, 0, "0 0 0", "0 0 0") + n(2, 0, "0 0 0", "0 0 0")
            + n(3, 0, "0 0 0", "0 0 0") + n(4, 0, "0 1.0E100 0", "0 0 0")
            + b(0, 1, "0", "0 0 0 1 0") + b(1, 2, "0", "0 0 0 1 0") + b(2, 3, "0", "0 0 0 1 0") + b(3, 4, "0", "0 0 0 1 0"));
        State s = solve(5);
        double f1 = Math.PI / 32 * Math.sqrt(EI / (0.3 * 0.8));
        assertEquals(1.0, s.Eigenfreq / f1, 0.005);
        assertEquals(1.0, Math.abs(node(2).GetV()), 1e-9);
    }

    /** Fixed-fixed beam, L = 4, 10 kN at mid span: collapse factor 8 Mp/(P L), hinges at ends and load. */
    @Test
    void rigidPlasticFixedBeam() {
        load(n(0, 0, "1.0E100 1.0E100 1.0E100", "0 0 0") + n(2, 0, "0 0 0", "0 -10 0")
            + n(4, 0, "1.0E100 1.0E100 1.0E100", "0 0 0") + b(0, 1, "0", "0 0 0 2 0") + b(1, 2, "0", "0 0 0 2 0"));
        State s = solve(6);
        assertFalse(s.Error || s.Instability);
        assertEquals(8 * el(0).Myp / 40, s.ColapseFactor, 1e-6 * s.ColapseFactor);
        assertTrue(s.Show_Mpl);
        assertEquals(6, el(0).RP_Hinge_Bitmap | el(1).RP_Hinge_Bitmap);
        assertTrue(node(1).GetV() < 0);
    }

    /** Two-bar truss, the loaded node first: bar 1 yields in compression, node 0 turns about bar 0's end. */
    @Test
    void rigidPlasticTrussAndItsMechanism() {
        state().Truss = true;
        load(n(2, 2, "0 0 0", "5 -10 0") + n(0, 0, "1.0E100 1.0E100 0", "0 0 0") + n(4, 0, "1.0E100 1.0E100 0", "0 0 0")
            + b(1, 0, "0", "0 0 0 2.8284 0") + b(2, 0, "0", "0 0 0 2.8284 0"));
        State s = solve(6);
        assertFalse(s.Error || s.Instability);
        assertEquals(Math.sqrt(2) * -el(1).Nyc / 15, s.ColapseFactor, 1e-6 * s.ColapseFactor);
        assertEquals(0, el(0).RP_Hinge_Bitmap);
        assertEquals(1, el(1).RP_Hinge_Bitmap);
        assertEquals(1 / 15., node(0).GetU(), 1e-9);      // mechanism across bar 0, work P.u = 1
        assertEquals(-1 / 15., node(0).GetV(), 1e-9);
    }

    /** Simple beam, L = 4: the influence line of M at mid span peaks at L/4 = 1 there. */
    @Test
    void influenceLineOfTheMoment() {
        load(n(0, 0, "1.0E100 1.0E100 0", "0 0 0") + n(4, 0, "0 1.0E100 0", "0 0 0") + b(0, 1, "0", "0 0 0 4 0"));
        State s = state();
        s.I_Line = 2; s.I_Elem = 0; s.I_Dist = 0.5;
        el(0).SetInfluenceLine();
        s.LoadChange = true;
        solve(1);
        Element e = el(0);
        double max = 0;
        for (int i = 0; i < e.nD; i++) max = Math.max(max, Math.abs(ElementResults.Buffer[e.iD + 3 * e.nD + i]));
        assertEquals(1.0, max, 0.01);
        assertFalse(s.Error || s.Instability);
    }

    @Test
    void cloneModelCopiesALoadedModel() {
        load(FRAME);
        solve(1);
        Control.CloneModel();
        Control.numberOfModel = 1;
        assertEquals(1, Control.numberOfModels);
        assertNotSame(Control.States[0], state());
        assertNotSame(Control.models_elements[0].elementAt(1), el(1));
        assertSame(node(2), el(1).getsN());
        assertSame(el(1), ((CLoad_object) el(1).CLoads().elementAt(0)).get_associated_element());
        solve(1);
        assertArrayEquals(new double[] {-7.69, -26.67, 9.90}, reaction(0), 0.01);
    }

    /** The solver is shared: model 0, solved again after model 1, must not use model 1's matrix. */
    @Test
    void solveAfterAnotherModelUsesItsOwnSystem() {
        load(FRAME);
        solve(1);
        double[] r0 = reaction(0);
        Control.CloneModel();
        Control.numberOfModel = 1;
        el(0).SetProperties(new double[] {1.0E7, 0.3, 0.09, 0.8});   // stiffer column
        solve(1);
        assertNotEquals(r0[0], reaction(0)[0], 0.1);
        Control.numberOfModel = 0;
        state().LoadChange = true;
        solve(1);
        assertArrayEquals(r0, reaction(0), 1e-9);
    }

    /** The nodes as Node.WriteNodeData writes them, read back by Model.generate, give the same results: a pin turned
     *  by -30 degrees with a prescribed settlement, and an elastic spring. */
    @Test
    void writtenNodesReadBackAlike() {
        String bar = b(0, 1, "0", "0 0 0 4 0");
        load(n(0, 0, "0 0 0", "0 0 0") + n(4, 0, "0 0 0", "0 -10 0") + bar);
        double a = Math.toRadians(-30);
        node(0).SetFixedSupport(1, Math.sin(a), Math.cos(a));
        node(0).SetFixedSupport(2, Math.sin(a), Math.cos(a));
        node(0).SetPrescribedNodeDisplacements(-0.01, 2);
        node(1).SetElasticSupport(2, 0, 1, new double[] {0, 5000, 0});
        StringBuffer text = new StringBuffer();
        node(0).WriteNodeData(text);
        node(1).WriteNodeData(text);
        java.util.function.Supplier<double[]> results = () -> {
            State s = solve(1);
            assertFalse(s.Error || s.Instability);
            double[] r = reaction(0), q = reaction(1);
            return new double[] {node(0).GetU(), node(0).GetV(), node(1).GetV(), node(1).GetR(), r[0], r[1], q[1]};
        };
        double[] before = results.get();
        reset();
        load(text + bar);
        assertArrayEquals(before, results.get(), 1e-9);
    }

    /** A read error part way through the text is a failed read, not a model. */
    @Test
    void aReadErrorIsNoModel() {
        java.io.Reader broken = new java.io.StringReader(FRAME.substring(0, FRAME.indexOf("*B_DATA"))) {
            public int read() throws java.io.IOException {
                int c = super.read();
                if (c < 0) throw new java.io.IOException("read error");
                return c;
            }
        };
        assertFalse(reader.generate(new MyStreamTokenizer(broken)));
    }
}
