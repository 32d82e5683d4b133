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

    /** n point loads of 1 kN down, every d metres from the bar's first node. */
    static String cloads(int n, double d) {
        StringBuilder s = new StringBuilder().append(n);
        for (int k = 1; k <= n; k++) s.append(' ').append(k * d).append(" 0 -1");
        return s.toString();
    }

    /** A bar with many point loads after one with more: the reactions carry exactly the 43 kN. */
    @Test
    void manyPointLoadsOnTwoBars() {
        load(n(0, 0, "1.0E100 1.0E100 0", "0 0 0") + n(4, 0, "0 0 0", "0 0 0") + n(8, 0, "0 1.0E100 0", "0 0 0")
            + b(0, 1, cloads(25, 0.15), "0 0 0 4 0") + b(1, 2, cloads(18, 0.2), "0 0 0 4 0"));
        solve(1);
        assertEquals(-43, reaction(0)[1] + reaction(2)[1], 1e-6);
    }

    /** Area and first moment (about the centre) of the part of a disc of radius a above z. */
    static double[] segment(double a, double z) {
        if (z >= a) return new double[] {0, 0};
        if (z <= -a) return new double[] {Math.PI * a * a, 0};
        double c = a * a - z * z;
        return new double[] {a * a * Math.acos(z / a) - z * Math.sqrt(c), 2 / 3. * Math.pow(c, 1.5)};
    }

    /** Tubes (h 0.2, hole 0.08) under 50 kN, bent both ways: the tension resultant where the section is split. */
    @Test
    void tensionResultantOfATube() {
        load(n(0, 0, "1.0E100 1.0E100 1.0E100", "0 0 0") + n(0, 4, "0 0 0", "1 -50 0")
            + n(1, 0, "1.0E100 1.0E100 1.0E100", "0 0 0") + n(1, 4, "0 0 0", "-1 -50 0")
            + b(0, 1, "0", "0 0 0 4 0") + b(2, 3, "0", "0 0 0 4 0"));
        double h = 0.2, w = 0.08, A = Math.PI * (h * h - w * w) / 4, I = Math.PI * (Math.pow(h, 4) - Math.pow(w, 4)) / 64;
        for (int i = 0; i < 2; i++) { el(i).SectionType = 2; el(i).h = h; el(i).w = w; el(i).A = A; el(i).I = I; }
        solve(1);
        int[] split = new int[2];                         // stations with the axis beside the hole, above and below
        for (int i = 0; i < 2; i++) {
            StressPanels.Initialize();
            assertTrue(el(i).BuildStressPanel(800, 800, 0, 0));
            for (int k = 0; k == 0 || StressPanels.r[k - 1] < 4; k++) {
                double St = StressPanels.St[k], Sb = StressPanels.Sb[k], N = StressPanels.Ns[k];
                double t = (N / A - St) * 2 * I / h;             // M ElSign, as St = N/A - t h/(2I)
                if (St * Sb >= 0) continue;
                double z0 = h / 2 * (Sb + St) / (Sb - St);
                double[] o = segment(h / 2, z0), n = segment(w / 2, z0);
                double a = o[0] - n[0], s = o[1] - n[1];      // the tube above the neutral axis
                double T = St > 0 ? N * a / A - t * s / I : N * (A - a) / A + t * s / I;
                assertEquals(T, StressPanels.T[k], 1e-9 * Math.abs(N), "z0 " + z0);
                if (Math.abs(z0) > w / 2 && Math.abs(z0) < w) split[z0 > 0 ? 0 : 1]++;
            }
        }
        assertTrue(split[0] > 0 && split[1] > 0);
    }

    /** The influence line of M on bar 0 of a beam, with self weight and a load on bar 1 or without. */
    @Test
    void influenceLineLeavesTheLoadsOut() {
        double[][] line = new double[4][];               // bar 0 and bar 1, without loads and with them
        for (int loads = 0; loads < 2; loads++) {
            reset();
            load(n(0, 0, "1.0E100 1.0E100 0", "0 0 0") + n(2, 0, "0 0 0", "0 0 0") + n(4, 0, "0 1.0E100 0", "0 0 0")
                + b(0, 1, "0", "0 0 0 2 2.4") + b(1, 2, "0", "0 " + -10 * loads + " 0 2 2.4"));
            State s = state();
            s.SelfWeight = loads == 1;
            s.I_Line = 2; s.I_Elem = 0; s.I_Dist = 0.5;
            el(0).SetInfluenceLine();
            solve(1);
            for (int i = 0; i < 2; i++)
                line[2 * loads + i] = java.util.Arrays.copyOfRange(ElementResults.Buffer, el(i).iD + 3 * el(i).nD,
                    el(i).iD + 4 * el(i).nD);
        }
        assertArrayEquals(line[0], line[2], 1e-12);
        assertArrayEquals(line[1], line[3], 1e-12);
    }

    /** A bar at 45 degrees written to the text format: its result stations run from 0 to its length. */
    @Test
    void writtenStationsOfAnInclinedBar() {
        load(n(0, 0, "1.0E100 1.0E100 1.0E100", "0 0 0") + n(3, 3, "0 0 0", "10 0 0") + b(0, 1, "0", "0 0 0 4 0"));
        solve(1);
        StringBuffer out = new StringBuffer();
        el(0).WriteElementData(out);
        String[] res = out.substring(out.indexOf("*B_RES") + 6).trim().split("\\s+");
        int nD = Integer.parseInt(res[0]), nN = Integer.parseInt(res[1 + 3 * nD]);
        assertEquals(0, Double.parseDouble(res[1]), 1e-9);
        assertEquals(3 * Math.sqrt(2), Double.parseDouble(res[1 + 3 * (nD - 1)]), 1e-9);   // last displacement station
        assertEquals(3 * Math.sqrt(2), Double.parseDouble(res[2 + 3 * nD + 2 * (nN - 1)]), 1e-9);   // last normal force station
    }
}
