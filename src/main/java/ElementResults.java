/*
 * Turns an element's solved node displacements into sampled result curves (displacements, normal
 * force, bending moment and shear) and packs them into one static buffer shared by all elements of
 * a model. Results, or LP_Results which superposes given end forces, fills the static scratch
 * arrays through ResultsDisplacements and the three force methods. StoreIntoBuffer then copies
 * them into Buffer at the model's current write offset, records each block's start in iD, iN, iM
 * and iQ, and advances the offset. Because scratch arrays and offsets are static,
 * InitializeResultComputations must run before a model's elements are processed, and each element
 * must store its results before the next one computes. Running maxima for plot scaling are kept on
 * the model's State.
 */
import java.io.Serializable;

public class ElementResults extends AssemblyElementLoadVector implements Cloneable, Serializable {
    
    /**
     * Holds the results of up to four models in regions of 20000 slots each; IBuffer keeps the
     * next free write index per model, selected by Control.numberOfModel. Writes are not bounded
     * by the region, so a model's total output must stay within its 20000 slots.
     */
    protected static double[] Buffer = new double[80000];
    private static int[] IBuffer = { 0, 20000, 40000, 60000 };
    
    /**
     * Rewinds the current model's write offset to the start of its region, e.g. model 2 goes back
     * to 40000.
     */
    static protected void Reset_iBuffer() {
        IBuffer[Control.numberOfModel] = 20000 * Control.numberOfModel;
    }
    protected void Set_iBuffer(int wert) {
        IBuffer[Control.numberOfModel] = wert;
    }
    protected int Get_iBuffer() {
        return IBuffer[Control.numberOfModel];
    }
    protected static double[] xBuffer = new double[20000];
    protected static double[] yBuffer = new double[20000];
    /**
     * JBuffer keeps a per-model offset in steps of 5000, rewound the same way as IBuffer.
     */
    protected static int[] JBuffer = { 0, 5000, 10000, 15000 };
    /**
     * jD to jQ are set to -7 by ClearElementResults, Results and LP_Results; nD and iD, and the
     * later n and i pairs, give each block's point count and its start index in Buffer.
     */
    protected transient int jD;
    protected transient int jN;
    protected transient int jM;
    protected transient int jQ;
    protected transient int nD;
    protected transient int iD;
    /**
     * Same rewind for JBuffer, e.g. model 3 goes back to 15000.
     */
    static protected void Reset_jBuffer() {
        JBuffer[Control.numberOfModel] = 5000 * Control.numberOfModel;
    }
    protected void Set_jBuffer(int wert) {
        JBuffer[Control.numberOfModel] = wert;
    }
    protected int Get_jBuffer() {
        return JBuffer[Control.numberOfModel];
    }
    /**
     * Scratch arrays shared by all elements: an element's sampled points live here only until
     * StoreIntoBuffer copies them, and nD counts the filled entries.
     */
    private static double[] dispX = new double[400];
    private static double[] dispY = new double[400];
    private static double[] dispU = new double[400];
    private static double[] dispV = new double[400];
    protected transient int nN;
    protected transient int iN;
    /**
     * Normal force uses two points per drawn segment, counted by nN.
     */
    private static double[] normalX = new double[200];
    private static double[] normalY = new double[200];
    private static double[] normalForce = new double[200];
    protected transient int nM;
    protected transient int iM;
    /**
     * Moment samples, counted by nM, for all segments of the current element.
     */
    private static double[] momentX = new double[300];
    private static double[] momentY = new double[300];
    private static double[] momentValue = new double[300];
    protected transient int nQ;
    protected transient int iQ;
    /**
     * Shear uses two points per drawn segment, counted by nQ.
     */
    private static double[] shearX = new double[200];
    private static double[] shearY = new double[200];
    private static double[] shearForce = new double[200];

    /**
     * Must run once per model before any element's Results or LP_Results, so writes start at the
     * model's region start and the maxima are rebuilt from zero.
     */
    public static void InitializeResultComputations() {
        State state = Control.States[Control.numberOfModel];
        Reset_iBuffer();
        Reset_jBuffer();
        state.MaxM = 0.0D;
        state.MaxF = 0.0D;
        state.MaxD = 0.0D;
        state.HingesIgnored = false;
    }

    /**
     * Resets the counts so a cleared element stores nothing, and folds the element's concentrated
     * load magnitudes into the model maxima so plot scales cover the applied loads.
     */
    public void ClearElementResults() {
        nQ = nM = nN = nD = 0;
        jQ = jM = jN = jD = -7;
        State state = Control.States[Control.numberOfModel];
        // HingesIgnored is sticky: once any element sets it, later elements cannot clear it until
        // InitializeResultComputations runs.
        if (!state.HingesIgnored)
            state.HingesIgnored = N_hinges > 0 && (state.AnalysisType == 6 || state.Truss);
        if (state.AnalysisType != 6) {
            for (int i = 0; i < CLoads.size(); i++) {
                CLoad_object cload_object = (CLoad_object) CLoads.elementAt(i);
                // Loads with code 4 raise MaxM and all other codes raise MaxF, both compared by
                // absolute value.
                if (cload_object.code() != 4 && Math.abs(cload_object.value()) > state.MaxF)
                    state.MaxF = Math.abs(cload_object.value());
                if (cload_object.code() == 4 && Math.abs(cload_object.value()) > state.MaxM)
                    state.MaxM = Math.abs(cload_object.value());
            }
        }
    }

    /**
     * Starts from a single segment from 0 to L; ResultsDisplacements and the force methods loop
     * over nS, so whatever nS and x hold after the optional local solve decide the sampling.
     */
    public void Results() {
        State state = Control.States[Control.numberOfModel];
        jQ = jM = jN = jD = -7;
        nS = 1;
        x[0] = 0.0D;
        x[nS] = L;
        double ui = node1.GetU();
        double uj = node2.GetU();
        double vi = node1.GetV();
        double vj = node2.GetV();
        double ri = node1.GetR();
        double rj = node2.GetR();
        // Rotates global node displacements into the element axis: u along the element, v across
        // it. v is interleaved per station, v[2k] the transverse displacement and v[2k+1] the
        // rotation, so v[0] to v[3] describe the two ends.
        u[0] = ui * cos + vi * sin;
        u[1] = uj * cos + vj * sin;
        v[0] = vi * cos - ui * sin;
        v[2] = vj * cos - uj * sin;
        if (state.Truss) {
            // For trusses both end rotations equal the chord slope, which makes the Hermite curve
            // a straight line; e.g. v[0]=0, v[2]=0.01 and L=2 give 0.005 at both ends.
            v[1] = v[3] = (v[2] - v[0]) / L;
        } else {

            v[1] = ri;
            v[3] = rj;
        }
        // Clears the distributed loads of the first two segments so an element without a local
        // solve samples unloaded curves.
        pu[0] = pv[0]
                = Pu[0] = Pv[0]
                = Pm[0] = pu[1]
                = pv[1] = Pu[1]
                = Pv[1] = Pm[1] = 0.0D;
        // && binds tighter than ||, so any hinge forces the local solve regardless of analysis
        // type; otherwise it needs a type below 4 and a load, truss, I_Line or self-weight.
        if (N_hinges > 0
                || (state.AnalysisType < 4)
                && (Loaded || state.Truss || I_Line || state.SelfWeight)) {
            LocalFEModel();
            SolveForSectionDisplacements(true);
        }
        nQ = nM = nN = nD = 0;
        ResultsDisplacements();
        // Force curves are produced only for analysis types below 4, without instability and when
        // state.I_Line is 0; otherwise only displacements are stored.
        if (state.AnalysisType < 4 && !state.Instability && state.I_Line == 0) {
            ResultsNormalForces();
            ResultsBendingMoments();
            ResultsShearForces();
        }
        StoreIntoBuffer();
    }

    /**
     * Builds results from a given normal force and end moments, superposed on the element's own
     * span loading scaled by ColapseFactor. Displacements are just the two end nodes, already
     * global, so no rotation is needed.
     */
    public void LP_Results(double normalforce, double m1, double m2) {
        State state = Control.States[Control.numberOfModel];
        jQ = jM = jN = jD = -7;

        // End moments take the element's sign convention, matching the ElSign applied inside
        // ResultsBendingMoments.
        m1 *= ElSign();
        m2 *= ElSign();
        nD = 2;
        dispX[0] = XS;
        dispX[1] = XS + L * cos;
        dispY[0] = YS;
        dispY[1] = YS + L * sin;
        dispU[0] = node1.GetU();
        dispU[1] = node2.GetU();
        dispV[0] = node1.GetV();
        dispV[1] = node2.GetV();
        nQ = nM = nN = 0;
        // Under instability only the end displacements are stored, because the force counts stay
        // zero.
        if (state.Instability) {
            StoreIntoBuffer();
            return;
        }
        if (state.Truss)  //In jedem Fall muss die Gesamtlast aufgebracht werden!
                      //Ist ein Rundstab, nur konstantes Biegemoment moeglich !!
            m1 = m2 = 0.D;
        // Constant shear from the end-moment gradient, e.g. m1=-10, m2=20 and L=5 give 6.
        double shear = (m2 - m1) / L;
        // Without span load or self-weight the curves are straight between the ends, so two points
        // each suffice.
        if (!Loaded && !state.SelfWeight) {
            nQ = nM = nN = 2;
            shearX[0] = momentX[0] = normalX[0] = XS;
            shearX[1] = momentX[1] = normalX[1] = XS + L * cos;
            shearY[0] = momentY[0] = normalY[0] = YS;
            shearY[1] = momentY[1] = normalY[1] = YS + L * sin;
            normalForce[0] = normalForce[1] = normalforce;
            momentValue[0] = m1;
            momentValue[1] = m2;
            shearForce[0] = shearForce[1] = shear;
        } else {
            // Forces the truss branch for the local solve and restores the caller's flag
            // afterwards, since the same State serves the whole model.
            boolean omit_trusstheory = state.Truss;
            state.Truss = true;
            LocalFEModel();
            SolveForSectionDisplacements(false);
            state.Truss = omit_trusstheory;
            ResultsNormalForces();
            // Each force curve from the local solve is scaled by ColapseFactor, then the end-force
            // part is added: a constant normal force and shear, and for moments the line m1 +
            // shear times the distance along the element.
            for (int i = 0; i < nN; i++) {
                normalForce[i] *= state.ColapseFactor;
                normalForce[i] += normalforce;
            }
            ResultsShearForces();
            for (int i = 0; i < nQ; i++) {
                shearForce[i] *= state.ColapseFactor;
                shearForce[i] += shear;
            }
            ResultsBendingMoments();
            for (int i = 0; i < nM; i++) {
                momentValue[i] *= state.ColapseFactor;
            }
            // The distance along the element is recovered from whichever coordinate has the larger
            // direction cosine, so the divisor is never the near-zero one; a vertical element with
            // cos 0 uses the Y offset divided by sin.
            if (Math.abs(cos) > Math.abs(sin)) {
                for (int i = 0; i < nM; i++) {
                    momentValue[i] += m1 + shear * (momentX[i] - XS) / cos;
                }
            } else {
                for (int i = 0; i < nM; i++) {
                    momentValue[i] += m1 + shear * (momentY[i] - YS) / sin;
                }
            }
        }
        StoreIntoBuffer();
    }

    /**
     * Samples each segment in local coordinates: axial u linear between stations plus a parabolic
     * bubble for axial load, transverse v by cubic Hermite interpolation of end displacements and
     * rotations plus a quartic bubble for transverse load, then rotates all samples to global.
     */
    private void ResultsDisplacements() {
        State state = Control.States[Control.numberOfModel];
        double xPos = 0.0D;
        for (int i = 0; i < nS; i++) {
            double l = x[i + 1] - x[i];
            // The point count scales with the drawn length: ScaleG*l of 150 gives 150/15+1=11
            // points without transverse load and 12 with it; under 10 drawn units there is a
            // single point and no bubble.
            int np = (int) (state.ScaleG * l);
            np = pv[i] == 0.0D ? np / 15 + 1 : np / 15 + 2;     //Bei reinem Normalkraftverlauf keine Zwischenwerte
            double ca1 = 0.0D, ca2 = 0.0D;
            if ((int) (state.ScaleG * l) < 10) {
                ca1 = 0.0D;
                ca2 = 0.0D;
                np = 1;
            } else {
                // Bubble amplitudes of a segment clamped at both ends under uniform load:
                // pu*l*l/(2EA) times csi(1-csi) axially, and pv*l^4/(24EI) times csi*csi*(1-csi)^2
                // transversely.
                ca1 = (pu[i] * l * l) / (2.0D * E * A);
                ca2 = (pv[i] * l * l * l * l) / (24.0D * E * I);
            }
            double csi = 0.0D;
            double dcsi = 1.0D / np;
            // Each segment samples from csi=0 up to but not including 1; only the last one adds
            // the csi=1 end point, since the next segment's start covers the shared station.
            if (i == nS - 1)
                np++;       //letzten Wert holen wegen Verschiebung
            for (int j = 0; j < np; j++) {
                dispX[nD] = XS + (xPos + l * csi) * cos;
                dispY[nD] = YS + (xPos + l * csi) * sin;
                dispU[nD] = u[i] * (1.0D - csi)
                        + u[i + 1] * csi;
                if (ca1 != 0.0D) {
                    dispU[nD] += csi * (1.0D - csi) * ca1;
                }
                // Hermite shape functions: v[2i] and v[2i+2] are the station displacements,
                // v[2i+1] and v[2i+3] the rotations, scaled by l.
                dispV[nD] = v[2 * i]
                        * (1.0D - 3 * csi * csi + 2 * csi * csi * csi)
                        + v[2 * i + 1]
                        * l
                        * (csi - 2 * csi * csi + csi * csi * csi)
                        + v[2 * i + 2]
                        * (3 * csi * csi - 2 * csi * csi * csi)
                        + v[2 * i + 3]
                        * l
                        * (-csi * csi + csi * csi * csi);
                if (ca2 != 0.0D) {
                    dispV[nD] += ca2
                            * (csi * csi - 2 * csi * csi * csi + csi * csi * csi
                            * csi);
                }
                csi += dcsi;
                nD++;
            }
            // Disc_N_Q records a position one past the points sampled so far when the station
            // after this segment has Disc code 1 or 3.
            if (I_Line == true
                    && (Disc[i + 1] == 1 || Disc[i + 1] == 3)) {
                Disc_N_Q = nD + 1;       //Setze zusammen mit Momentenverlauf
            }
            xPos += l;
        }
        // Rotates back to global: U = u*cos - v*sin and V = v*cos + u*sin; the local copy keeps
        // the original u because dispU is overwritten first.
        for (int i = 0; i < nD; i++) {
            double u = dispU[i];
            dispU[i] = dispU[i] * cos - dispV[i] * sin;
            dispV[i] = dispV[i] * cos + u * sin;
        }
        if (state.I_Line > 0) {
            for (int i = 0; i < nD; i++)
            //Bei I_Line die Verschiebungen in Stabrichtung eliminieren
            {
                dispU[i] = 0.0D;
            }
        }
    }

    /**
     * One constant strain per segment, drawn as two points at its ends; segments drawn at one unit
     * or less are skipped and add no points.
     */
    private void ResultsNormalForces() {
        State state = Control.States[Control.numberOfModel];
        double xPos = 0.0D;
        for (int i = 0; i < nS; i++) {
            double l = x[i + 1] - x[i];
            if (state.ScaleG * l > 1.0D) {
                normalX[nN] = XS + xPos * cos;
                normalY[nN] = YS + xPos * sin;
                xPos += l;
                normalX[nN + 1] = XS + xPos * cos;
                normalY[nN + 1] = YS + xPos * sin;
                // N = EA*du/l, shifted by plus and minus l*pu/2 for a uniform axial load; e.g.
                // EA=1000, du=0.002, l=2 and pu=3 give 4 at the start and -2 at the end.
                normalForce[nN] = normalForce[nN + 1] = E * A * (u[i + 1] - u[i]) / l;
                if (pu[i] != 0.0D) {
                    normalForce[nN] += l * pu[i] / 2.0D;
                    normalForce[nN + 1] -= l * pu[i] / 2.0D;
                }
                nN += 2;
            }
        }
        // For analysis type 1 the average normal force over the full element length is kept in
        // Ninit.
        if (state.AnalysisType == 1)
            Ninit = (E * A * (u[nS] - u[0])) / L;
    }

    /**
     * End moments come from each segment's beam stiffness relation; samples interpolate linearly
     * between them and add the uniform-load parabola, then ElSign sets the drawing sign.
     */
    private void ResultsBendingMoments() {
        State state = Control.States[Control.numberOfModel];
        double xPos = 0.0D;
        double m1 = 0.0D;
        double m2 = 0.0D;
        for (int i = 0; i < nS; i++) {
            double l = x[i + 1] - x[i];
            if (state.ScaleG * l > 1.0D) {
                int np = 1;
                if (pv[i] != 0.0D) {
                    // Only a transversely loaded segment gets intermediate samples, one per 5
                    // drawn units.
                    np = 1 + (int) (state.ScaleG * l / 5);              //Bei reinem Normalkraftverlauf keine Zwischenwerte
                }
                m1 = (-(v[2 * i] * 6.0D) / l
                        - v[2 * i + 1] * 4.0D
                        + (v[2 * i + 2] * 6.0D) / l
                        - v[2 * i + 3] * 2.0D)
                        * E * I / l;
                m2 = ((v[2 * i] * 6.0D) / l
                        + v[2 * i + 1] * 2.0D
                        - (v[2 * i + 2] * 6.0D) / l
                        + v[2 * i + 3] * 4.0D)
                        * E * I / l;
                double csi = 0.0D;
                double dcsi = 1.0D / np;
                // The closing point is also added before a discontinuity, so the moment jump there
                // is drawn.
                if (i == nS - 1 || Disc[i + 1] != 0) //Alles in Stabrichtung, nicht global
                    np++;   //letzten Wert holen wegen Disc
                for (int j = 0; j < np; j++) {
                    momentX[nM] = XS + (xPos + l * csi) * cos;
                    momentY[nM] = YS + (xPos + l * csi) * sin;
                    // The parabola term l*l*pv*(2-12c+12c*c)/24 is l*l*pv/12 at both ends and
                    // -l*l*pv/24 at mid-span; with l=2 and pv=6 that is 2 and -1.
                    momentValue[nM] = m1 * (1.0D - csi) + m2 * csi;
                    if (pv[i] != 0.0D) {
                        momentValue[nM] += (l * l
                                * (2 - 12 * csi
                                + 12 * csi * csi) * pv[i]) / 24.0D;
                    }
                    momentValue[nM] *= ElSign();
                    csi += dcsi;
                    nM++;
                }
            }
            xPos += l;
        }
    }

    /**
     * Shear is constant per segment from the stiffness relation, shifted by l*pv/2 in opposite
     * directions at the two ends for a uniform transverse load, and sign-adjusted like the
     * moments.
     */
    private void ResultsShearForces() {
        State state = Control.States[Control.numberOfModel];
        double xPos = 0.0D;
        for (int i = 0; i < nS; i++) {
            double l = x[i + 1] - x[i];
            if (state.ScaleG * l > 1.0D) {
                shearX[nQ] = XS + xPos * cos;
                shearY[nQ] = YS + xPos * sin;
                xPos += l;
                shearX[nQ + 1] = XS + xPos * cos;
                shearY[nQ + 1] = YS + xPos * sin;
                shearForce[nQ] = shearForce[nQ + 1] = (12.0D
                        * v[2 * i] / l
                        + 6.0D * v[2 * i + 1]
                        - 12.0D * v[2 * i + 2] / l
                        + 6.0D * v[2 * i + 3])
                        * E * I / (l * l);
                if (pv[i] != 0.0D) {
                    shearForce[nQ] -= l * pv[i] / 2.0D;
                    shearForce[nQ + 1] += l * pv[i] / 2.0D;
                }
                shearForce[nQ] *= ElSign();
                shearForce[nQ + 1] *= ElSign();
                nQ += 2;
            }
        }
    }

    /**
     * Appends this element's blocks to Buffer in the order displacements, normal force, moment,
     * shear; each block stores all X, then all Y, then all values, so moment value k sits at
     * Buffer[iM+2*nM+k].
     */
    private void StoreIntoBuffer() {
        State state = Control.States[Control.numberOfModel];
        // Displacements and forces are scaled by the collapse factor only for elastic-factor
        // display in analysis types below 4; coordinates are never scaled.
        double faktor = state.UseAsElasticFactor && state.AnalysisType < 4 ? state.ColapseFactor : 1.0D;
        int wert = Get_iBuffer();

        iD = wert;
        for (int i = 0; i < nD; i++) {
            Buffer[wert++] = dispX[i];
        }
        for (int i = 0; i < nD; i++) {
            Buffer[wert++] = dispY[i];
        }
        for (int i = 0; i < nD; i++) {
            Buffer[wert++] = dispU[i] * faktor;
        }
        for (int i = 0; i < nD; i++) {
            Buffer[wert++] = dispV[i] * faktor;
            // MaxD tracks the largest scaled displacement magnitude, sqrt(U*U+V*V).
            double lauf = Math.sqrt(dispU[i] * dispU[i]
                    + dispV[i] * dispV[i]) * faktor;
            if (lauf > state.MaxD) {
                state.MaxD = lauf;
            }
        }
        iN = wert;
        for (int i = 0; i < nN; i++) {
            Buffer[wert++] = normalX[i];
        }
        for (int i = 0; i < nN; i++) {
            Buffer[wert++] = normalY[i];
        }
        for (int i = 0; i < nN; i++) {
            Buffer[wert++] = normalForce[i] * faktor;
            double lauf = Math.abs(normalForce[i]) * faktor;
            if (lauf > state.MaxF) {
                state.MaxF = lauf;
            }
        }
        iM = wert;
        for (int i = 0; i < nM; i++) {
            Buffer[wert++] = momentX[i];
        }
        for (int i = 0; i < nM; i++) {
            Buffer[wert++] = momentY[i];
        }
        for (int i = 0; i < nM; i++) {
            Buffer[wert++] = momentValue[i] * faktor;
            double lauf = Math.abs(momentValue[i]) * faktor;
            if (lauf > state.MaxM) {
                state.MaxM = lauf;
            }
        }
        iQ = wert;
        for (int i = 0; i < nQ; i++) {
            Buffer[wert++] = shearX[i];
        }
        for (int i = 0; i < nQ; i++) {
            Buffer[wert++] = shearY[i];
        }
        for (int i = 0; i < nQ; i++) {
            Buffer[wert++] = shearForce[i] * faktor;
            double lauf = Math.abs(shearForce[i]) * faktor;
            if (lauf > state.MaxF) {
                state.MaxF = lauf;
            }
        }
        // Advancing the offset lets the next element append after this one; e.g. nD=3, nN=2, nM=4
        // and nQ=2 from 20000 give iN=20012, iM=20018, iQ=20030 and a next offset of 20036.
        Set_iBuffer(wert);
        // For analysis type 6 the maxima are raised to at least the plastic limits being shown, so
        // those limit lines fit the plot scale.
        if (state.AnalysisType != 6) {
            return;
        }
        if (state.Show_Npl) {
            if (state.MaxF < Nyt) {
                state.MaxF = Nyt;
            }
        }
        if (state.Show_Npl) {
            if (state.MaxF < -Nyc) {
                state.MaxF = -Nyc;
            }
        }
        if (state.Show_Mpl) {
            if (state.MaxM < Myp) {
                state.MaxM = Myp;
            }
        }
        if (state.Show_Mpl) {
            if (state.MaxM < -Myn) {
                state.MaxM = -Myn;
            }
        }
    }
}
