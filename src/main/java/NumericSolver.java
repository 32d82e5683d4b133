/*
 * Runs either an elastic finite-element analysis or a plastic collapse analysis, posed as a linear
 * program, on the model selected in Control. ElasticSolution reads the model's nodes, elements and
 * State, turns the State's change flags into rebuild decisions for the shared FE_Solver, and for
 * some analysis types first runs a hidden type 1 pass. ElasticSolution2 then clears results,
 * assembles, factorizes, solves, stores results and sets drawing scales in State. PlasticSolution
 * fills LP_Maximize from element and node contributions, using FE_Solver.X as scratch space to
 * carry loads, duals, forces and reactions in and out. Every change flag the elastic path relies
 * on is cleared only after a full successful pass.
 */
import java.util.Enumeration;
import java.util.Vector;

public class NumericSolver {
    /**
     * Sets State flags for the chosen analysis type, then calls ElasticSolution2 once, or twice
     * when a type 1 solution must come first.
     */
    public static void ElasticSolution() {
        Control.Saved = false;
        Vector nodes = Control.models_nodes[Control.numberOfModel];
        Vector elements = Control.models_elements[Control.numberOfModel];
        State state = Control.States[Control.numberOfModel];
        // The solver is shared by all models: another model's system is rebuilt.
        if (FE_Solver.BuiltFor != state) state.AnalysisTypeChange = true;
        // NinitFactor goes back to 1 for every type 4 run, but for type 1 only when the structure
        // changed.
        if ((state.AnalysisType == 1 && state.SystemChange) || state.AnalysisType == 4) {
            state.NinitFactor = 1.0d;
        }
        // The plastic-limit display flags survive only when the type changed and
        // UseAsElasticFactor is set; in every other case they are hidden.
        if (!state.AnalysisTypeChange || !state.UseAsElasticFactor) {
            state.Show_Npl = false;
            state.Show_Mpl = false;
        }
        // Anything other than an unchanged type 5 run discards second-order eigenmodes and forces
        // a new subspace iteration.
        if (state.AnalysisType != 5 || state.SystemChange || state.StiffnessChange) {
            state.Eigenmodes_2nd = false;
            FE_Solver.RepeatSubspaceIteration = true;
        }
        FE_Solver.RepeatSubspaceIteration = FE_Solver.RepeatSubspaceIteration || state.SystemChange || state.StiffnessChange || state.AnalysisTypeChange;
        // The type and ShowResults are swapped for the preliminary type 1 pass and restored before
        // the error check, so State keeps the caller's type even when that pass fails.
        if (state.AnalysisType == 3 || state.AnalysisType == 4 || (state.Eigenmodes_2nd && (state.SystemChange || state.LoadChange))) {
            FE_Solver.RepeatSubspaceIteration = true;
            int org_type = state.AnalysisType;
            boolean org_show_res = state.ShowResults;
            state.AnalysisType = 1;
            state.ShowResults = false;
            ElasticSolution2(nodes, elements, state);
            state.AnalysisType = org_type;
            state.ShowResults = org_show_res;
            if (state.Error || state.Instability) {
                return;
            }
            // ElasticSolution2 clears SystemChange at the end of a successful pass, so setting it
            // again makes the second call reinitialize and reassemble with the real type,
            // including the type above 3 flag given to Initialize.
            state.SystemChange = true;
        }
        ElasticSolution2(nodes, elements, state);
    }

    /**
     * Results of nodes and elements are cleared first, so a type 0 run or an empty model returns
     * with blank results rather than stale ones.
     */
    public static void ElasticSolution2(Vector nodes, Vector elements, State state) {
        Element.InitializeResultComputations();
        Enumeration elementsToClear = elements.elements();
        while (elementsToClear.hasMoreElements()) {
            ((Element) elementsToClear.nextElement()).ClearElementResults();
        }
        Enumeration nodesToClear = nodes.elements();
        while (nodesToClear.hasMoreElements()) {
            ((Node) nodesToClear.nextElement()).ClearNodeResults();
        }
        if (state.AnalysisType == 0 || elements.size() == 0) {
            return;
        }
        FE_Solver.Error = false;
        FE_Solver.ErrorString = "No error";
        state.Error = false;
        state.ErrorString = "No error";
        // Initialize sizes the system for three degrees of freedom per node, and the flag tells it
        // whether the type is above 3, the stability and dynamic cases.
        if (state.SystemChange || state.AnalysisTypeChange) {
            FE_Solver.Initialize(nodes.size(), 3, state.AnalysisType > 3);
            Enumeration elementsToConnect = elements.elements();
            while (elementsToConnect.hasMoreElements()) {
                ((Element) elementsToConnect.nextElement()).DefineElementConnectivity();
            }
        }
        if (state.SystemChange || state.StiffnessChange || state.AnalysisTypeChange) {
            // A pure stiffness change keeps the existing connectivity and only calls Reset before
            // reassembly.
            if (!state.SystemChange && !state.AnalysisTypeChange) {
                FE_Solver.Reset();
            }
            state.EAL_Max = 0.0d;
            state.EIL_Max = 0.0d;
            Enumeration elementsForK = elements.elements();
            while (elementsForK.hasMoreElements()) {
                ((Element) elementsForK.nextElement()).Assemble_K();
            }
            Enumeration supportNodes = nodes.elements();
            while (supportNodes.hasMoreElements()) {
                ((Node) supportNodes.nextElement()).AssembleSupport();
            }
            // Geometric stiffness is assembled for types 3 and 4, and for type 5 only once a
            // displayed type 3 solution has set Eigenmodes_2nd.
            if (state.AnalysisType == 3 || state.AnalysisType == 4 || (state.AnalysisType == 5 && state.Eigenmodes_2nd)) {
                Enumeration elementsForKG = elements.elements();
                while (elementsForKG.hasMoreElements()) {
                    ((Element) elementsForKG.nextElement()).Assemble_KG();
                }
            }
            if (state.AnalysisType == 5) {
                Enumeration elementsForM = elements.elements();
                while (elementsForM.hasMoreElements()) {
                    ((Element) elementsForM.nextElement()).Assemble_M();
                }
            }
            if (FE_Solver.Error) {
                state.Error = FE_Solver.Error;
                state.ErrorString = FE_Solver.ErrorString;
                System.out.println("Error in FE_Solver before factorizing" + state.ErrorString);
                return;
            }
            // For type 1 an error flag after a successful Factorize is not fatal. For example,
            // with Factorize true and Error true, type 1 sets Instability true, clears the solver
            // flag and continues.
            if (!FE_Solver.Factorize() || (FE_Solver.Error && state.AnalysisType != 1)) {
                state.Error = FE_Solver.Error;
                state.ErrorString = FE_Solver.ErrorString;
                System.out.println("Instability solver error while factorizing" + state.ErrorString);
                return;
            }
            state.Instability = FE_Solver.Error;
            FE_Solver.Error = false;
        }
        // Types below 4 need a right-hand side and a back-substitution, and X is zeroed over all
        // nodes times three entries first.
        if (state.AnalysisType < 4) {
            int _dof = nodes.size() * 3;
            while (_dof > 0) {
                _dof--;
                FE_Solver.X[_dof] = 0.0d;
            }
            // An unstable system or an influence-line run leaves the regular loads out, so an
            // unstable system is solved with a zero vector.
            if (!state.Instability && state.I_Line == 0) {
                Enumeration loadedElements = elements.elements();
                while (loadedElements.hasMoreElements()) {
                    ((Element) loadedElements.nextElement()).Assemble_Element_Loads(FE_Solver.X);
                }
                Enumeration loadedNodes = nodes.elements();
                while (loadedNodes.hasMoreElements()) {
                    ((Node) loadedNodes.nextElement()).AssembleNodeLoadsAndDisplacements(FE_Solver.X);
                }
            }
            // With I_Line set, the load vector holds only the unit jump of the element at I_Elem.
            // The full assembly above is skipped in that case.
            if (state.I_Line > 0) {
                ((Element) elements.elementAt(state.I_Elem)).Assemble_Element_Loads(FE_Solver.X);
            }
            if (!FE_Solver.Solve(1)) {
                state.Error = FE_Solver.Error;
                state.ErrorString = FE_Solver.ErrorString;
                System.out.println("Solver error at backsubstitution" + state.ErrorString);
                state.ShowResults = true;
                return;
            }
            // A displayed type 3 solution marks second-order eigenmodes as available, which later
            // makes a type 5 run include geometric stiffness.
            if (state.AnalysisType == 3 && state.ShowResults) {
                state.Eigenmodes_2nd = true;
            }
        }
        if (state.AnalysisType == 4) {
            if (!FE_Solver.Eigenmode()) {
                state.StabilityFactor = 0.0d;
                state.Error = FE_Solver.Error;
                state.ErrorString = FE_Solver.ErrorString;
                System.out.println("Solver error at stability analysis  " + state.ErrorString);
                state.ShowResults = true;
                return;
            }
        }
        // StabilityFactor is read from rho for every type that reaches here, not only type 4.
        state.StabilityFactor = FE_Solver.rho();
        if (state.AnalysisType == 5 && !FE_Solver.Eigenmodes()) {
            state.Error = FE_Solver.Error;
            state.ErrorString = FE_Solver.ErrorString;
            System.out.println("Solver error at dynamic eigenmodes" + state.ErrorString);
            return;
        }
        // Results are stored only after all solves succeed. Every early return leaves the change
        // flags set, so the next call rebuilds again.
        Enumeration solvedNodes = nodes.elements();
        while (solvedNodes.hasMoreElements()) {
            ((Node) solvedNodes.nextElement()).StoreDisplacements();
        }
        Enumeration solvedElements = elements.elements();
        while (solvedElements.hasMoreElements()) {
            ((Element) solvedElements.nextElement()).Results();
        }
        state.AnalysisTypeChange = false;
        state.LoadChange = false;
        state.StiffnessChange = false;
        state.SystemChange = false;
        // In comparison mode the displacement scale of the previous base run is kept. Moment and
        // force scales are recomputed only without a base scale and when UseAsElasticFactor is
        // off. For example, NPixelM 50 and MaxM 200 give ScaleM 0.25, while MaxM 1e-8 gives 0.
        if (state.Compare) {
            state.ScaleD = state.ScaleD_OLD;
        }
        if ((!state.Compare || state.ScaleD == 0.0d) && !state.UseAsElasticFactor) {
            state.ScaleM = state.MaxM <= 1.0E-7d ? 0.0d : state.NPixelM / state.MaxM;
            state.ScaleF = state.MaxF <= 1.0E-6d ? 0.0d : state.NPixelF / state.MaxF;
        }
        state.UseAsElasticFactor = false;
        if (!state.Compare || state.ScaleD == 0.0d) {
            state.ScaleD = state.MaxD <= 1.0E-11d ? 0.0d : state.NPixelD / state.MaxD;
        }
        // Influence lines, types above 3 and unstable systems always rescale to their own maximum
        // and never overwrite ScaleD_OLD, so only ordinary static runs become the comparison base.
        if (state.I_Line > 0 || state.AnalysisType > 3 || state.Instability) {
            state.ScaleD = state.MaxD <= 1.0E-11d ? 0.0d : state.NPixelD / state.MaxD;
        } else {
            state.ScaleD_OLD = state.ScaleD;
        }
        MyFormat.TypeFormat(state.MaxM, state.MaxM, 0);
        MyFormat.TypeFormat(state.MaxF, state.MaxF, 1);
        MyFormat.TypeFormat(state.MaxD, state.MaxD, 2);
    }

    public static void PlasticSolution() {
        Control.Saved = false;
        Vector nodes = Control.models_nodes[Control.numberOfModel];
        Vector elements = Control.models_elements[Control.numberOfModel];
        State state = Control.States[Control.numberOfModel];
        state.Error = false;
        // SystemChange is set before any return, so the next elastic run reinitializes FE_Solver,
        // whose X this method overwrites.
        state.SystemChange = true;
        state.Eigenmodes_2nd = false;
        if (state.AnalysisType != 6 || elements.size() == 0) {
            return;
        }
        int n = nodes.size();
        int m = elements.size();
        // For a truss with 4 nodes and 3 elements, n1 is 14 and m1 is 4. For a frame of the same
        // size, n1 is 30 and m1 is 10. Rows after the nodal ones hold two conditions per element
        // force, as the hinge check below reads them back.
        int n1 = state.Truss ? (2 * n) + (2 * m) : (3 * n) + (6 * m);
        int m1 = state.Truss ? m + 1 : (3 * m) + 1;
        LP_Maximize.Initialize(n1, m1);
        // Row 0 has coefficient 1 only at column m1, so Z is the value of that column's variable,
        // while columns 1 to m1-1 are declared free.
        LP_Maximize.A_ij(0, m1, 1.0d);
        for (int i = 1; i < m1; i++) {
            LP_Maximize.Y_Free(i);
        }
        int elementIndex = 0;
        Enumeration elementsToAssemble = elements.elements();
        while (elementsToAssemble.hasMoreElements()) {
            ((Element) elementsToAssemble.nextElement()).LP_Assemble(elementIndex, m, n);
            elementIndex++;
        }
        Enumeration supportNodes = nodes.elements();
        while (supportNodes.hasMoreElements()) {
            ((Node) supportNodes.nextElement()).LP_SetSupport();
        }
        int _dof = n * 3;
        while (_dof > 0) {
            _dof--;
            FE_Solver.X[_dof] = 0.0d;
        }
        // Truss is forced true only while loads are assembled into X and restored right after, so
        // the LP columns above keep the real setting.
        boolean org_truss = state.Truss;
        state.Truss = true;
        Enumeration loadedElements = elements.elements();
        while (loadedElements.hasMoreElements()) {
            ((Element) loadedElements.nextElement()).Assemble_Element_Loads(FE_Solver.X);
        }
        Enumeration loadedNodes = nodes.elements();
        while (loadedNodes.hasMoreElements()) {
            ((Node) loadedNodes.nextElement()).AssembleNodeLoadsAndDisplacements(FE_Solver.X);
        }
        state.Truss = org_truss;
        // A truss copies only the first two of each node's three entries. Node i goes to rows 2i-1
        // and 2i from X[3i-3] and X[3i-2], so node 2 fills rows 3 and 4 from X[3] and X[4]. A
        // frame copies row i from X[i-1].
        if (state.Truss) {
            for (int i = 1; i <= n; i++) {
                LP_Maximize.A_ij((2 * i) - 1, m1, FE_Solver.X[(3 * i) - 3]);
                LP_Maximize.A_ij(2 * i, m1, FE_Solver.X[(3 * i) - 2]);
            }
        } else {
            for (int i = 1; i <= 3 * n; i++) {
                LP_Maximize.A_ij(i, m1, FE_Solver.X[i - 1]);
            }
        }
        if (LP_Maximize.Error != 0) {
            state.Error = true;
            state.ErrorString = LP_Maximize.Error_String();
            System.out.println("Return after LP assembly error:  " + state.ErrorString);
            return;
        }
        // Supports are rotated only after the load column has been written.
        Enumeration rotatedNodes = nodes.elements();
        while (rotatedNodes.hasMoreElements()) {
            ((Node) rotatedNodes.nextElement()).LP_RotateSupport();
        }
        // A positive result aborts, a negative one marks Instability but still extracts results,
        // and zero is a normal solution.
        int Ok = LP_Maximize.Solve();
        if (Ok > 0) {
            state.Error = true;
            state.ErrorString = LP_Maximize.Error_String();
            System.out.println("Return after LP solve error:  " + state.ErrorString);
            return;
        }
        state.Instability = Ok < 0;
        LP_Maximize.Error = 0;
        LP_Maximize.ErrorString = "No error";
        state.ColapseFactor = LP_Maximize.Z();
        // Concentrated loads can only raise the maxima: code 4 counts toward MaxM and every other
        // code toward MaxF.
        for (int l = 0; l < elements.size(); l++) {
            Element element = (Element) elements.elementAt(l);
            for (int k = 0; k < element.CLoads().size(); k++) {
                CLoad_object c = (CLoad_object) element.CLoads().elementAt(k);
                double q = Math.abs(c.value());
                if (q > state.MaxF && c.code() != 4) {
                    state.MaxF = q;
                } else if (q > state.MaxM && c.code() == 4) {
                    state.MaxM = q;
                }
            }
        }
        Element.InitializeResultComputations();
        Enumeration elementsToClear = elements.elements();
        while (elementsToClear.hasMoreElements()) {
            ((Element) elementsToClear.nextElement()).ClearElementResults();
        }
        Enumeration nodesToClear = nodes.elements();
        while (nodesToClear.hasMoreElements()) {
            ((Node) nodesToClear.nextElement()).ClearNodeResults();
        }
        // X_Dual overwrites the load vector in X with duals indexed from 1.
        LP_Maximize.X_Dual(FE_Solver.X);
        Enumeration hingedElements = elements.elements();
        // dual variables of the element plasticity conditions follow the nodal ones
        int hinge_index = state.Truss ? 2 * n : 3 * n;
        state.Show_Npl = false;
        state.Show_Mpl = false;
        // For a frame with n 4 and m 3, the second element has hinge_index 14. X[14] or X[17]
        // above 1e-4 sets bit 1, X[20] or X[23] sets bit 2, and X[26] or X[29] sets bit 4. Axial
        // plus the last pair gives bitmap 5.
        while (hingedElements.hasMoreElements()) {
            int hinge_bitmap = 0;
            hinge_index++;
            if (FE_Solver.X[hinge_index] > 1.0E-4d || FE_Solver.X[m + hinge_index] > 1.0E-4d) {
                hinge_bitmap = 1;
                state.Show_Npl = true;
            }
            if (!state.Truss) {
                if (FE_Solver.X[(2 * m) + hinge_index] > 1.0E-4d || FE_Solver.X[(3 * m) + hinge_index] > 1.0E-4d) {
                    hinge_bitmap += 2;
                    state.Show_Mpl = true;
                }
                if (FE_Solver.X[(4 * m) + hinge_index] > 1.0E-4d || FE_Solver.X[(5 * m) + hinge_index] > 1.0E-4d) {
                    hinge_bitmap += 4;
                    state.Show_Mpl = true;
                }
            }
            ((Element) hingedElements.nextElement()).RP_Hinge_Bitmap = hinge_bitmap;
        }
        // Turns the 1-based LP duals into negated 0-based displacements, three per node. The truss
        // pairs are spread downward from the last node, each pair read before its node's three
        // values are written: node 3 writes X[8]=0, X[7]=-X[6], X[6]=-X[5] (the values read).
        if (state.Truss) {
            for (int i = n; i > 0; i--) {
                double du = FE_Solver.X[(2 * i) - 1], dv = FE_Solver.X[2 * i];
                FE_Solver.X[(3 * i) - 1] = 0.0d;
                FE_Solver.X[(3 * i) - 2] = -dv;
                FE_Solver.X[(3 * i) - 3] = -du;
            }
        } else {
            // The frame shift runs upward, so each X[i+1] is read before it is overwritten.
            for (int i = 0; i < 3 * n; i++) {
                FE_Solver.X[i] = -FE_Solver.X[i + 1];
            }
        }
        Enumeration solvedNodes = nodes.elements();
        while (solvedNodes.hasMoreElements()) {
            ((Node) solvedNodes.nextElement()).StoreDisplacements();
        }
        // Y refills X with element forces from index 1, one per truss element or three per frame
        // element. LP_Results is always handed three consecutive values.
        LP_Maximize.Y(FE_Solver.X);
        Enumeration solvedElements = elements.elements();
        int forceIndex = 1;
        while (solvedElements.hasMoreElements()) {
            ((Element) solvedElements.nextElement()).LP_Results(FE_Solver.X[forceIndex], FE_Solver.X[forceIndex + 1], FE_Solver.X[forceIndex + 2]);
            if (state.Truss) {
                forceIndex++;
            } else {
                forceIndex += 3;
            }
        }
        // X refills the array with reactions from index 1, two per node for a truss, whose moment
        // is passed as 0, and three for a frame. For example, frame node 2 reads X[4] to X[6].
        LP_Maximize.X(FE_Solver.X);
        Enumeration reactionNodes = nodes.elements();
        int reactionIndex = 1;
        while (reactionNodes.hasMoreElements()) {
            double Hi = FE_Solver.X[reactionIndex++];
            double vi = FE_Solver.X[reactionIndex++];
            double To = state.Truss ? 0.0d : FE_Solver.X[reactionIndex++];
            ((Node) reactionNodes.nextElement()).StoreLP_Reactions(Hi, vi, To);
        }
        // These thresholds use strict less-than and differ from the elastic ones, and no
        // comparison scale is kept, since Compare is cleared.
        state.ScaleD = state.MaxD < 1.0E-9d ? 0.0d : state.NPixelD / state.MaxD;
        state.ScaleM = state.MaxM < 1.0E-8d ? 0.0d : state.NPixelM / state.MaxM;
        state.ScaleF = state.MaxF < 1.0E-7d ? 0.0d : state.NPixelF / state.MaxF;
        state.Compare = false;
        MyFormat.TypeFormat(state.MaxM, state.MaxM, 0);
        MyFormat.TypeFormat(state.MaxF, state.MaxF, 1);
        MyFormat.TypeFormat(state.MaxD, state.MaxD, 2);
        // Only LoadChange is cleared, so SystemChange stays true from the start of the method.
        state.LoadChange = false;
    }
}
