import java.io.Serializable;

/**
 * The state of one model slot (Control.States[0..3]): analysis selection, change flags, results
 * and display scales. Saved inside OneState, copied by Control.CloneModel.
 */
public class State implements Cloneable, Serializable
{
	// Stress view dialog: bit 1 = "select" pressed, bit 2 = "all" pressed
	public static int ButtonPressedForStressView = 0;

	// analysis: 0 none, 1 linear, 3 second order, 4 stability, 5 dynamic, 6 rigid plastic
	public int AnalysisType = 0;
	public boolean Truss = false;
	public boolean SelfWeight = false;
	public double NinitFactor = 1.0;      // factor of the initial normal forces (type 3)
	public int I_Line = 0;                // influence line: 0 none, 1 N, 2 M, 3 V
	public int I_Elem = 0;                // index of the element of the influence line
	public double I_Dist = 0;             // relative distance on that element
	public int N_Eigenmode = 1;           // shown dynamic eigenmode, 1-based
	public double Eigenfreq = 0;          // its eigenfrequency [Hz]
	public boolean Eigenmodes_2nd = false;
	public boolean UseAsElasticFactor = false;
	public boolean Compare = false;

	// change flags: the solver rebuilds what they mark
	public boolean SystemChange = true, StiffnessChange = false, LoadChange = false, AnalysisTypeChange = false;

	// status and results
	public boolean Error = false;
	public String ErrorString = "No error";
	public boolean Instability = false, HingesIgnored = false;
	public double StabilityFactor = 0, ColapseFactor = 0;
	public boolean Show_Npl = false, Show_Mpl = false;
	public double MaxD = 0, MaxF = 0, MaxM = 0;
	public double EAL_Max = 0, EIL_Max = 0;

	// display of the results
	public boolean ShowResults = true, displacements = false;
	public int resultTyp = 0;             // bits: 1 M, 2 V, 4 N
	public int reactions = 0;
	public double ScaleD = 0, ScaleD_OLD = 0, ScaleF = 0, ScaleM = 0;
	public double NPixelD = Init.MaxDisplOut, NPixelM = Init.MaxMomentOut, NPixelF = Init.MaxForceOut;

	// view: pixels per metre, origin in pixels, zoom factor
	public double ScaleG = Control.gridUnit/Control.metersProUnit, ScaleGfix = ScaleG;
	public int pX0 = 0, pY0 = 0, pX0fix = 0, pY0fix = 0;
	public double factor = 1;

	// defaults of the load input
	public double CLdefaultF = 10, CLforce_valueF = 10, CLdefaultM = 10, CLforce_valueM = 10;
	public double DLdefault_force_value = 10, DLforce_value = 10, DLscale = Init.DLoadHeight/DLforce_value;

	// stress views: bar (truss) model or stress panels
	public boolean ViewStress = false, BarTrussModel = false;

	public Object clone()
	{
		try { return super.clone(); }
		catch (CloneNotSupportedException e) { throw new InternalError(e.toString()); }
	}
}
