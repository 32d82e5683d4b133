import java.awt.Point;
import java.io.Serializable;
import java.util.Vector;

public class ElementData implements Cloneable, Serializable
{

    protected Node node1, node2; //Nodes
	protected int index1, index2; //Global indexes of neighbouring nodes

	protected double XS, YS; //Initial coordinates
	protected double L, L2; //Length
	protected double sin, cos; //Grundriss parameters

	protected double pX1, pY1, pXd, pYd, pL2, pL; //Bildschirm parameters
	private double peps; //squared tolerance for the element search

	protected int N_hinges;
	protected double H_dist1, H_dist2;

	protected boolean I_Line=false; //Indicates if the element is part of
	//influence line

	//geometirical data
	protected int SectionType=0;	//0 - rectangle, 1 -I profil 2- tube
	protected double  h, w, w1,  h1;
	//material data
	protected int MaterialType = 0;

	protected double E; //Elastic modulus
	protected double Mass; //Mass
	protected double A, I, W; //Area, 2nd moment of area, sectional modulus
    protected double Weight;
	protected double Syt; //Yield strength in tension
	protected double Syc; //Yield strength in compression
	protected double Nyt; //Yield force in tension
	protected double Nyc; //Yield force in compression
	protected double Myp; //plastic moment for positive bending moments
	protected double Myn; //plastic moment for negative bending moments

	public int RP_Hinge_Bitmap;


    ElementData()
    {

        //constructor initialises data from the Init defaults
     MaterialType=Init.MaterialType;
	 E = Init.E[MaterialType];
  	 Syt = Init.Syt[MaterialType];
	 Syc = Init.Syc[MaterialType];

	 Mass=Init.Mass[MaterialType];

	 int ProfilNr=Init.ProfilNr;
	 SectionType=Init.SectionType;
	 h = Init.h;
	 w = Init.w;
     w1=Init.w1;
	 h1=Init.h1;
	 // A profile table entry replaces the default geometry, and material index 1 replaces the
	 // default material values. MaterialType keeps the Init value.
	 if(this.SectionType==1&&ProfilNr>=0){

		 SectionType=1;
		 this.h=Init.Profil_h[ProfilNr];
		 this.w=Init.Profil_w[ProfilNr];
		 this.h1=Init.Profil_h1[ProfilNr];
		 this.w1=Init.Profil_w1[ProfilNr];
		 this.E=Init.E[1];
		 this.Syt=Init.Syt[1];
		 this.Syc=Init.Syc[1];

		 this.Mass=Init.Mass[1];

	 }
	 double h2;
	 switch(this.SectionType){
	 case 0: this.A = w * h; //section area
	     this.I = (w * h * h * h) / 12.0; //inertial moment
		 this.W = (w * h * h) / 8.0; //sectional modulus
		 break;
	 // h2 is the height between the flanges. Example: h=10, h1=1, w=5, w1=1 gives h2=8 and
	 // A=50-4*8=18.
	 case 1: h2 = h - 2 * h1;
		  this.A = (w * h) - ((w - w1) * h2); //section area
		  this.I = ((w * h * h * h) - ((w - w1) * h2 * h2 * h2)) / 12.0; //inertial moment
		  this.W = ((w * h * h) - ((w - w1) * h2 * h2)) / 8.0;
		  break;
	 case 2:	double pi=3.1415926536;
		     // h acts as the outer diameter and w as the inner one.
		     this.A = (h*h - w*w)*pi/4.; //section area
		     this.I = (h*h*h*h - w*w*w*w)*pi/64.; //inertial moment
			 this.W = (h*h*h - w*w*w)/12.; //sectional modulus
		     break;
	 }


    // This must follow the switch, because Weight, Nyt, Nyc, Myp and Myn are all derived from the
    // A and W it computes.
    this.Weight=this.Mass*this.A*10;
	 this.Nyt=this.A*this.Syt;
	 this.Nyc=this.A*this.Syc;
	 this.Myp=this.W*(this.Syt-this.Syc);
	 // The negative plastic moment always mirrors the positive one.
	 this.Myn=-this.Myp;


	}



	protected double Ninit=0; //Initial (eigenstrains) axial load
	protected boolean DistributedLoad=false;
	protected double px, py, ap, bp; //Distributed load acting on the element

	protected boolean ConcentratedLoad=false;
	protected double Px, Py, aP; //Concentrated force acting on the element

	protected Vector CLoads= new Vector(5,5); // Concentrated forces on the element.

	protected boolean Loaded=false;

	public boolean selected=false;

	protected double rdistanceShearingPoint=-1.0;



	private transient Element FirstIntElement = null; //first element of the integration lin
	private transient Element SecondIntElement = null; //second element of the integration lin



	//set nodes
    public void SetNodesAndIncidences(Node n1, Node n2) //Assigns nodes and local->global variables connections
	{
		node1=n1;
		node2=n2;
		index1=n1.GetIndex();
		index2=n2.GetIndex();
		// this must be an Element instance, or the cast throws.
		n1.AddElement((Element) this);
		n2.AddElement((Element) this);
	    SetElementGeometry();
		//Invalidate system matrices
		Control.States[Control.numberOfModel].SystemChange=true;

	}

	//include incidences
	public void SetIncidences(State state)
	{
	      index1=node1.GetIndex();
	      index2=node2.GetIndex();
		  //Invalidate system
		  Control.States[Control.numberOfModel].SystemChange=true;
	}

	public void SetElementGeometry() //Assigns geometrical parameters
	{
		XS=node1.GetX();
		cos=node2.GetX()-XS;
		YS=node1.GetY();
		sin=node2.GetY()-YS;
		L2=sin*sin+cos*cos;
		L=Math.sqrt(L2);
		// Coincident nodes make L zero, and sin and cos then become NaN.
		sin=sin/L;
		cos=cos/L;

		setNodesPixelCoordinates() ;

		//Invalidate system
		Control.States[Control.numberOfModel].SystemChange=true;
	}

	public void setNodesPixelCoordinates() //Assigns pL, pL2, pXd, pYd, pX1, pY1
	{
		pX1=node1.GetpX();
		pY1=node1.GetpY();
		pXd=node2.GetpX()-pX1;
		pYd=node2.GetpY()-pY1;
		pL2=pXd*pXd+pYd*pYd;
		pL=Math.sqrt(pL2);
		// The tolerance is 10 pixels. In SearchElement the cross product equals the perpendicular
		// distance times pL, so comparing its square with pL2*100 rejects points more than 10
		// pixels off the axis.
		peps=pL2*10*10; //error in element search
	}

	//Returns sign of the horizontal projection of the element
    public double ElSign()
	{
		// Mostly the sign of the horizontal pixel extent. The small vertical weight decides
		// vertical elements, e.g. pXd=0, pYd=50 gives +1.
		return (pXd*0.95+pYd*0.05)>0?1.0:-1.0;
	}

	//Search element for a given mouse location
	//Returns true if the element is found
    public boolean SearchElement(double x, double y)
	{   double QPr, sin;
		x-=pX1; //node1->x
		y-=pY1; //node1->y
		//prescalar product of [x,y] and [pXd,pYd]
		QPr=x*pXd+y*pYd;
		// QPr equals t*pL2, where t is the fraction along the element, so only points projecting
		// between node1 (t=0) and node2 (t=1) are accepted.
		if (QPr<0||QPr>pL2) return false; //Out of range
		sin=x*pYd-y*pXd; //Sine of the angle between [x,y] and [pXd,pYd]
		if (sin*sin>peps) return false; //too high
		return true;
	}

	//Assigns new hinge
    public boolean SetHinge(double a) //a=dist/L
	{
    // Hinge positions are fractions of the length, with 0.001 of slack at both ends.
    if(a<-0.001||a>1.001){return false;} //error in range
      Control.States[Control.numberOfModel].SystemChange=true;
	  // There is no return here. The next block runs with N_hinges==1, matches H_dist1 and returns
	  // true, so a first hinge never reaches H_dist2.
	  if(N_hinges==0){
		N_hinges=1;
		H_dist1=a;
	  }
	  if(N_hinges==1){
        //the same as first now
		if(Math.abs(a-H_dist1)<0.001){return true;}
		//real second
        N_hinges=2;
		H_dist2=a;
		return true;
	   }

	 // Reached only with two hinges already present. SystemChange has still been set above.
	 return false;//can't do more than 2 hinges
	}

	//return hinge data
	public int GetHingeData(double[] arr)
	{
		if(N_hinges==0){
			return 0;
		}
		else{
			// arr needs at least two slots. H_dist2 is copied even when only one hinge exists, so
			// callers should read only as many entries as the return value says.
			arr[0]=H_dist1;
			arr[1]=H_dist2;
			return N_hinges;
		}

	}

	//Search for a hinge on the element, for the given mouse location
	//Returns 0 if not found
    public int SearchHinge(double x, double y)
	{
		State state=Control.States[Control.numberOfModel];
		if(N_hinges==1||N_hinges==2){
			// The hinge is found within a 10-pixel box around it. Hinge 1 is tested first, so
			// overlapping hinges resolve to 1.
			if(Math.abs(x-(pX1+pXd*H_dist1))<10&&
			Math.abs(y-(pY1+pYd*H_dist1))<10){return 1;}
			if(N_hinges==2&&Math.abs(x-(pX1+pXd*H_dist2))<10&&
			Math.abs(y-(pY1+pYd*H_dist2))<10){return 2;}

        }
		return 0; //not found
	}

	//Deletes a hinge of the element
    public void DeleteHinge(int NoH)
	{
		//if not frist
		if(NoH==1&&N_hinges==2)
			{H_dist1=H_dist2;}
		// NoH 0 leaves the count unchanged.
		if(NoH!=0)
			{N_hinges--;}

		//Invalidate system matrices
		Control.States[Control.numberOfModel].SystemChange=true;
	}

	//Deletes a hinges in the element
    public  void DeleteHinges()
	{
		N_hinges=0;
		//Invalidate system matrices
		Control.States[Control.numberOfModel].SystemChange=true;

	}

	//Moves a hinge
    public boolean MoveHinge(double a, int NoH)
	{
		State state=Control.States[Control.numberOfModel];
		//error on hinge position
		if(a<-0.001||a>1.001){return false;}
		if(NoH==1){
		   H_dist1=a;state.SystemChange=true;}
		if(NoH==2){
		   H_dist2=a;state.SystemChange=true;}
		state.SystemChange=true;
		// False is returned on every path.
		return false;
	}

	//Include element in the influence line
    public  void SetInfluenceLine()
	{
		this.I_Line=true;
	}

	//Exclude element from the influence line
    public void ClearInfluenceLine()
	{
		this.I_Line=false;
	 }

	//Sets basic parameters of the element
    public void SetProperties(double arr[])
	{
		this.E=arr[0];
		this.A=arr[1];
		this.I=arr[2];
		this.Mass=arr[3];
		//Invalidate system
		Control.States[Control.numberOfModel].SystemChange=true;
	}

	//Returns the basic parameters of the element
    public double[] GetProperties()
	{
		// The order E, A, I, Mass must match SetProperties.
		double q[]={this.E, this.A, this.I, this.Mass};
		return q;
	}

	public void setPropertiesFromElement(Element el){

	 this.SectionType=el.SectionType;
     this.h=el.h;
	 this.w =el.w;
	 this.w1= el.w1;
	 this.h1=el.h1;
	 this.MaterialType= el.MaterialType;
	 this.E=el.E;
	 this.Mass=el.Mass;
	 this.A=el.A;
	 this.I=el.I;
	 this.W=el.W;
     this.Weight=el.Weight;
	 this.Syt=el.Syt;
	 this.Syc=el.Syc;
	 this.Nyt=el.Nyt;
	 this.Nyc=el.Nyc;
	 this.Myp=el.Myp;
	 this.Myn=el.Myn;
	}


	//Sets initial normal strength
    public void SetInitialN(double N)
    {
		this.Ninit = N;
    }

	//Returns intial normal strength
    public double GetInitialN() { return Ninit; }

	//Returns the starting node
    public Node getfN(){ return node1; }

	//Returns the ending node
    public Node getsN(){ return node2; }

    public void SetDistributedLoad(double vx, double vy, double uk, double vk)
	{
		px=vx; py=vy; ap=uk; bp=vk;
		// Only nonzero components set the flag. The positions ap and bp are stored either way.
		this.DistributedLoad=(vx!=0||vy!=0);

		this.Loaded=(this.DistributedLoad||this.ConcentratedLoad);

		Control.States[Control.numberOfModel].LoadChange=true;
	}

	//Deletes distributed force
    public void DeleteDistributedLoad(){ this.SetDistributedLoad(0,0,0,0); }

	//Sets-overwrites concentrated force on the element
    public void SetConcentratedLoad(double cval, double oval, double uk)
	{
		Px=cval; Py=oval; aP=uk;
		this.ConcentratedLoad=(cval!=0||oval!=0);

		this.Loaded=(this.DistributedLoad||this.ConcentratedLoad);

		Control.States[Control.numberOfModel].LoadChange=true;
	}

	public Vector CLoads(){return CLoads;}


	//Adds concentrated force on the element
    public void AddConcentratedLoad(CLoad_object obj)
	{
		this.CLoads.add(obj);
		State state=Control.States[Control.numberOfModel];
		this.ConcentratedLoad=true;
		this.Loaded=true;

		state.LoadChange=true;
	}

	//Deletes concentrated force on the element
    public void DeleteConcentratedLoad(State state,CLoad_object obj)
	{   this.CLoads.remove(obj);
	    // The flag is cleared only when the list becomes empty.
	    if(this.CLoads.size()==0){
		  this.ConcentratedLoad=false;}

	    this.Loaded=this.DistributedLoad||this.ConcentratedLoad;

		Control.States[Control.numberOfModel].LoadChange=true;
		}


	public void ShearingPoint(double x, double y){
		State state=Control.States[Control.numberOfModel];

		double x1=this.node2.GetpX()-this.node1.GetpX();
		double y1=this.node2.GetpY()-this.node1.GetpY();
		// p is the projection fraction along the element. The divisor is the squared pixel length,
		// taken as L*ScaleG squared.
		double p=(x1*(x-this.node1.GetpX())+y1*(y-this.node1.GetpY()))/((this.L*this.L)*(state.ScaleG*state.ScaleG)) ;
		double xx= this.node1.GetpX()+p*x1;
		double yy= this.node1.GetpY()+p*y1;

		// If both pixel extents are zero, rdistanceShearingPoint keeps its previous value,
		// initially -1.
		if(Math.abs(this.pXd)>=Math.abs(this.pYd)&&this.pXd!=0){
			this.rdistanceShearingPoint=(xx-this.node1.GetpX())/this.pXd;
		}
		else{
		   if(this.pYd!=0){
		   	this.rdistanceShearingPoint=(yy-this.node1.GetpY())/this.pYd;
		   }
		}

	}

	public void AddFirstIntElement(Element el){ FirstIntElement=el; }

	public void AddSecondIntElement(Element el){ SecondIntElement=el; }

	public Element FirstIntElement(){ return FirstIntElement; }

	public Element SecondIntElement(){ return SecondIntElement; }

    public double[] properties(){
      // The index order must match setProperties.
      double[] d=new double[16];
	  d[0]= h;
	  d[1]=w;
	  d[2]=w1;
	  d[3]=h1;
	  d[4]=A;
	  d[5]=I;
	  d[6]=W;
	  d[7]=E;
	  d[8]=Mass;
	  d[9]=Syt;
	  d[10]=Syc;
	  d[11]=Nyt;
	  d[12]=Nyc;
	  d[13]=Myp;
	  d[14]=Myn;
      d[15]=Weight;
	  return d;
	 }

	 public void setProperties(double[] d){

      h=d[0];
	  w=d[1];
	  w1=d[2];
	  h1=d[3];
	  A=d[4];
	  I=d[5];
	  W=d[6];
	  E=d[7];
	  Mass=d[8];
	  Syt=d[9];
	  Syc=d[10];
	  Nyt=d[11];
	  Nyc=d[12];
	  Myp=d[13];
	  Myn=d[14];
      Weight=d[15];
      Control.States[Control.numberOfModel].SystemChange=true;
	 }




	public double rdistanceShearingPoint(){
	  return  this.rdistanceShearingPoint;
	}

	private void move_on_ElementAxis(Point pt,Element el){
		State state=Control.States[Control.numberOfModel];

		double x=pt.getX();
		double y=pt.getY();
		double x1=el.getsN().GetpX()-el.getfN().GetpX();
		double y1=el.getsN().GetpY()-el.getfN().GetpY();
		double p=(x1*(x-el.getfN().GetpX())+y1*(y-el.getfN().GetpY()))/((el.L*el.L)*(state.ScaleG*state.ScaleG)) ;
		double xx= el.getfN().GetpX()+p*x1;
		double yy= el.getfN().GetpY()+p*y1;
		// Coordinates are truncated to whole pixels.
		pt.move((int) xx, (int)yy);

		state.SystemChange=true;

		}





}
