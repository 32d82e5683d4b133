import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.Line2D;
import java.io.IOException;
import java.io.Serializable;
import java.io.StreamTokenizer;
import java.util.Enumeration;
import java.util.Vector;

//Class definition

public class Element extends BarTrussModel implements Cloneable,Serializable {

    public Object clone()
    {
        try {
            Element Copy=(Element) super.clone();

            // Nodes are taken by index from the node list at slot numberOfModels+1, so that list
            // must already hold nodes at index1 and index2. The copy does not share node1 and
            // node2 with this element.
            Copy.node1 = (Node) Control.models_nodes[Control.numberOfModels+1].elementAt(index1);
            Copy.node2 = (Node) Control.models_nodes[Control.numberOfModels+1].elementAt(index2);

            // Vector.clone copies only the list. Each load is then cloned with the copy as its
            // element, so the new loads refer to the copy and not to this element.
            Copy.CLoads=(Vector) CLoads.clone();
            for (int i=0;i<CLoads.size();i++)        // changing the list of CLoad-Elements
                Copy.CLoads.setElementAt(((CLoad_object) CLoads.elementAt(i)).clone(Copy,null),i);
            return Copy;                // return the new element object
        }
        catch (CloneNotSupportedException e)
            { throw new InternalError(e.toString()); }
    }

    /**
     * The nodes vector must be indexed like the list that index1 and index2 were read against.
     */
    public Object clone(Vector nodes)
    {
        try {
            Element Copy=(Element) super.clone();

            Copy.node1 = (Node) nodes.elementAt(index1);       // correct references to nodes
            Copy.node2 = (Node) nodes.elementAt(index2);

            Copy.CLoads=(Vector) CLoads.clone();

            for (int i=0;i<CLoads.size();i++)        // new list of CLoad-elements
                Copy.CLoads.setElementAt(((CLoad_object) CLoads.elementAt(i)).clone(Copy,null),i);
            return Copy;                // return new element
        }
        catch (CloneNotSupportedException e)
            { throw new InternalError(e.toString()); }
    }

    //****************************************************************************
    //**  static variables for painting

    protected static transient Line2D.Double Line = new Line2D.Double();    // static line for plotting in any paint function
    /**
     * These scratch shapes are shared by every element's paint methods. Each use resets or
     * overwrites them first, so two paint calls running at once would overwrite each other's
     * shape.
     */
    protected static transient Polygon ForcePolygon = new Polygon();
    protected static transient Polygon ElementPolygon = new Polygon();

    protected static transient int Elx[] = {0,0,0,0},Ely[] = {0,0,0,0};     // coordinates for element polygon
    private static transient float t[] = new float [150];                    // table for relative coordinates x of a discreete point

  // function for reading and writing the elements data

    public boolean ReadElementData(MyStreamTokenizer Stream, Vector ExternalNodes)
    {
         // Reads one element record in this order: two node indices, E, A, I, Mass, two hinge
         // distances, the number of concentrated loads followed by distance, x and y component for
         // each, then px, py, ap, bp, Weight. Any missing or non-numeric value returns false and
         // leaves the fields read so far set.
         State TheState = Control.States[Control.numberOfModel];

         double n1, n2;
         if (Double.isNaN(n1 = nextNumber(Stream)))          // index of first node      
              return false;
         else if (Double.isNaN(n2 = nextNumber(Stream))) // index of second node
              return false;
         else
              SetNodesAndIncidences((Node) ExternalNodes.elementAt(index1 = (int) n1),(Node) ExternalNodes.elementAt(index2 = (int) n2));

         if (Double.isNaN(E = nextNumber(Stream)))
             return false;
         else if (Double.isNaN(A = nextNumber(Stream)))
             return false;
         else if (Double.isNaN(I = nextNumber(Stream)))
             return false;
         else if (Double.isNaN(Mass = nextNumber(Stream)))
             return false;
         else if (Double.isNaN(H_dist1 = nextNumber(Stream)/L))  //  read hinges
             return false;
         else {          // number of hinges on the element
            // Hinge distances come in length units and are kept as fractions of L, e.g. 1.5 on an
            // element with L = 6 becomes 0.25. A negative distance marks an absent hinge and stays
            // negative after the division.
            N_hinges = (H_dist1 >= 0) ? 1 : 0;
            if (Double.isNaN(H_dist2 = nextNumber(Stream)/L))
                 return false;
            else {
                 N_hinges += (H_dist2 >= 0) ? 1 : 0;

                 int Loads_N = 0;

                 if (Double.isNaN(Loads_N = (int) nextNumber(Stream)))
                       return false;
                 for (int i=0;i<Loads_N;i++) {       // reading concentrated loads
                       double Loadx, Loady, Load_buf, angle = 0;
                       int pixSt_x, pixSt_y;

                       if (Double.isNaN(Load_buf = nextNumber(Stream)))
                          return false;
                       else Load_buf /= L;

                       if (Double.isNaN(Loadx = nextNumber(Stream)))
                          return false;
                       else if (Double.isNaN(Loady = nextNumber(Stream)))
                          return false;
                       else {

                            double Load = Math.sqrt(Loadx*Loadx+Loady*Loady);

                            // The load's screen position is found by linear interpolation along
                            // the pixel axis: a fraction of 0.25 with pXd = 200 puts the load 50
                            // pixels along x from pX1.
                            pixSt_x = (int) (pX1 + Load_buf*pXd);
                            pixSt_y = (int) (pY1 + Load_buf*pYd);

                            // The first nonzero load read for a state fixes its force scale, so
                            // that load is drawn Init.factor*NPixelF pixels long and all later
                            // loads use the same scale.
                            if (Load != 0 && TheState.ScaleF == 0.0)
                               TheState.ScaleF = Init.factor* TheState.NPixelF /Load;

                            // acos gives 0..π; taking the sign from Loady extends it to -π..π. A
                            // zero load keeps angle 0.
                            if (Load != 0)
                                 angle = Math.acos(Loadx/Load);

                            if (Loady < 0)
                                 angle = -angle;

                             // The stored angle is the negative of the one computed above.
                             // WriteElementData writes value*cos(angle) and value*sin(-angle),
                             // which gives back the Loadx and Loady read here.
                             CLoad_object TheLoad = new CLoad_object(new Point(pixSt_x,pixSt_y),Load,TheState.ScaleF,-angle,0);
                             AddConcentratedLoad(TheLoad);
                             TheLoad.add_Structure_Element(this);
                       }
                 }

                if (Double.isNaN(px = nextNumber(Stream)))
                     return false;
                else if (Double.isNaN(py = nextNumber(Stream)))
                     return false;
                else if (Double.isNaN(ap = nextNumber(Stream)))
                     return false;
                else {
                       ap /= L;

                       if (Double.isNaN(bp = nextNumber(Stream)))
                            return false;
                       else bp /= L;

                       // This is evaluated after the load loop so Loaded combines the distributed
                       // load with ConcentratedLoad as the loop left it. ap and bp do not affect
                       // the flag.
                       DistributedLoad = (px != 0 || py != 0);
                       Loaded = DistributedLoad || ConcentratedLoad;

                       // Weight is the last value. The record is accepted only if *B_RES comes
                       // next, and that token is pushed back for the caller.
                       if (Double.isNaN(Weight = nextNumber(Stream)))
                            return false;
                       else return check_if_ALL_Right(Stream);
                }
            }
        }
    }

    public void WriteElementData(StringBuffer Stream)
    {
          Stream.append("\n*B_DATA ");
          Stream.append(" ").append(Integer.toString(index1)).append(" ").append(Integer.toString(index2));
          Stream.append("\n").append(Double.toString(E)).append("  ").append(Double.toString(A)).append("  ").append(Double.toString(I)).append("  ").append(Double.toString(Mass));

                                          // hinges

          if (N_hinges == 0) {      // Number of hinges on structure element
             // Unused hinge distances are forced to -1 so that ReadElementData, which counts a
             // hinge for each distance >= 0, rebuilds the same N_hinges. Writing changes these
             // fields.
             H_dist1 = -1;  H_dist2 = -1;
          }
          if (N_hinges == 1)
             H_dist2 = -1;

          // A stored -1 is written as -L, which is still negative and so still reads back as no
          // hinge.
          Stream.append("\n").append(Double.toString(H_dist1*L)).append("  ").append(Double.toString(H_dist2*L));

                                           // write concentrated loads

          Stream.append("\n").append(Integer.toString(CLoads.size()));     // number of concentrated loads in element

          Enumeration CLoads_Elements = CLoads.elements();            // write concentrated loads

          while (CLoads_Elements.hasMoreElements()) {
               CLoad_object ThisCLoad = (CLoad_object) CLoads_Elements.nextElement();
               Stream.append("  ").append(Double.toString(ThisCLoad.distance_fromP1()*L)).append("  ").append(Double.toString(ThisCLoad.value()*Math.cos(ThisCLoad.angle)));
               Stream.append("  ").append(Double.toString(ThisCLoad.value()*Math.sin(-ThisCLoad.angle)));
          }

                                      // consecutive load of structure element

          Stream.append("\n").append(Double.toString(px)).append("  ").append(Double.toString(py)).append("  ").append(Double.toString(ap*L));
          Stream.append("  ").append(Double.toString(bp*L)).append("  ").append(Double.toString(Weight));

          Stream.append("\n*B_RES");

          double ds,buf;

          // Each result block is a count followed by, per station, a distance and its values.
          // Buffer holds a block as n x coordinates, n y coordinates and then the value columns:
          // two for displacements, one otherwise.
          Stream.append("  ").append(Integer.toString(nD));
          for (int i=0;i<nD;i++) {              // write displacements
                 buf = (Buffer[iD+i] - XS)*cos;
                 ds = Buffer[iD+nD+i] - YS;
                 ds *= sin;
                 ds += buf;
                 Stream.append("  ").append(Double.toString(ds)).append("  ").append(Double.toString(Buffer[iD+2*nD+i])).
                    append("  ").append(Double.toString(Buffer[iD+3*nD+i]));
          }

          Stream.append("\n").append(Integer.toString(nN));
          for (int i=0;i<nN;i++) {              // write Normal forces
                 buf = (Buffer[iN+i] - XS)*cos;
                 ds = Buffer[iN+nN+i] - YS;
                 ds *= sin;
                 ds += buf;
                 Stream.append("  ").append(Double.toString(ds)).append("  ").append(Double.toString(Buffer[iN+2*nN+i]));
          }

          Stream.append("\n").append(Integer.toString(nM));
          for (int i=0;i<nM;i++) {              // write bending moment
                 buf = (Buffer[iM+i] - XS)*cos;
                 ds = Buffer[iM+nM+i] - YS;
                 ds *= sin;
                 ds += buf;
                 Stream.append("  ").append(Double.toString(ds)).append("  ").append(Double.toString(Buffer[iM+2*nM+i]));
          }

          Stream.append("\n").append(Integer.toString(nQ));
          for (int i=0;i<nQ;i++) {              // write shear forces
                 buf = (Buffer[iQ+i] - XS)*cos;
                 ds = Buffer[iQ+nQ+i] - YS;
                 ds *= sin;
                 ds += buf;
                 Stream.append("  ").append(Double.toString(ds)).append("  ").append(Double.toString(Buffer[iQ+2*nQ+i]));
          }
    }
      
  /**
   * Returns the next number, or NaN when the token is not a number, when it is followed by
   * anything other than another number, an exponent word or *B_RES, or on an I/O error. A
   * following number or *B_RES is pushed back so the next read sees it.
   */
  public double nextNumber(MyStreamTokenizer Stream)
  {
      int token;
      try {
           if ((token = Stream.nextToken()) != StreamTokenizer.TT_NUMBER)
                return Double.NaN;
           else { 
                double Buffer = Stream.nval;
                if ((token = Stream.nextToken()) == StreamTokenizer.TT_NUMBER) {
                      Stream.pushBack(); return Buffer;
                }
                else if (token != StreamTokenizer.TT_WORD)
                      return Double.NaN;
                else if (Stream.sval.charAt(0) == 'E' || Stream.sval.charAt(0) == 'e') {
                      try {
                           // A number such as 2.5E-3 arrives as the number 2.5 followed by the
                           // word "E-3". The word is consumed and the result is 2.5 * 10^-3 =
                           // 0.0025.
                           return Buffer*Math.pow(10,Integer.parseInt(Stream.sval.substring(1)));
                      }
                      catch (NumberFormatException e)
                      { return Double.NaN; }
                      catch (IllegalArgumentException e)
                      { return Double.NaN; }
                }
                else if (!Stream.sval.equals("*B_RES")) return Double.NaN;
                else {
                    Stream.pushBack();
                    return Buffer;
                }
          }
      }
      catch(IOException e)
      { return Double.NaN; }
  }
  
  public boolean check_if_ALL_Right(MyStreamTokenizer Stream)
  {
       try {
            int token;

            // True only when the next token is the word *B_RES; it is pushed back so the caller
            // reads it.
            if ( ((token = Stream.nextToken()) != StreamTokenizer.TT_WORD) || (token == StreamTokenizer.TT_WORD && !Stream.sval.equals("*B_RES")))
                return false;
            else { Stream.pushBack(); return true; }
       }
       catch (IOException e)
       { return false; }
  }
  
 //****************************************************************************
//**       function for data calculation for design

    public int DeformedAxisPolyLine(int TheStateN, double x_[], double y_[])
    // Creates line field with points of deformed axis and returns their number
    {
        State TheState = Control.States[TheStateN];

        if (jD < 0) {
             if (TheState.ScaleD == 0.0) {    // to avoid zero denominator
                 return 0;
           }
           else {

               // Points are appended to the shared xBuffer/yBuffer at this state's running end
               // JBuffer[TheStateN], which is then advanced. jD remembers the start so later calls
               // copy instead of recomputing. With ScaleD zero nothing is stored and jD stays
               // negative.
               int j = JBuffer[TheStateN];          // start of OUT buffer

               jD = j;

                  for (int i=0;i<nD;i++) {                                                 // correction for increased pixel deltas
                      // The y terms are subtracted so positive model values plot upward in AWT,
                      // where screen y grows downward.
                      x_[i] = xBuffer[j] = TheState.pX0 + TheState.ScaleG*Buffer[iD+i] + TheState.ScaleD*Buffer[iD+2*nD+i]; // create point coordinates
                      y_[i] = yBuffer[j++] = TheState.pY0 - TheState.ScaleG*Buffer[iD+nD+i] - TheState.ScaleD*Buffer[iD+3*nD+i];
                  }

                 JBuffer[TheStateN] = j;
           }
        } 
        else {                                  // polyline had already a start

            for (int i=0;i<nD;i++) {
                     x_[i] = xBuffer[jD+i];
                     y_[i] = yBuffer[jD+i];
            }
        }
        
       if (I_Line && Disc_N_Q != 0) {           // if the visual field is shortened

           // Disc_N_Q works as a two-call toggle. A value k below 1000 makes this call return -k
           // and store k+1000, so the caller draws only the first k points and calls again. That
           // second call subtracts 1000, shifts the remaining points to the front and returns
           // nD-k. With nD = 11 and k = 4, the first call yields points 0..3 and the second points
           // 4..10, and Disc_N_Q is k again for the next repaint.
           if (Disc_N_Q < 1000) {               // makes it rise to maximal nD points
               Disc_N_Q += 1000;
               return (-Disc_N_Q+1000);
           }
           else {                               // with this it is only imagineable to have 2 hinges on an element
               Disc_N_Q -= 1000;
	       for (int i=0;i<(nD-Disc_N_Q);i++) {  // shift the points of the line
		 x_[i] = x_[i+Disc_N_Q];
		 y_[i] = y_[i+Disc_N_Q];
	       }
               return (nD-Disc_N_Q);
           }
       }
       else return nD;
    }

    public int SectionForcePolygone(int TheStateN,double x_[],double y_[],int Forces)
    // calculates the force polygon size and the j index of the polygon if it is created
    {
        int NumberOfLinePoints = 0, index = 0, j;
        double Scale = 0;
        boolean creation_needed = true;        // if not needed just return the j index and the number of Points so the caller of the method can calculate new values
        State TheState = Control.States[TheStateN];
        double sgn = ElSign();

        // Only one polygon is built per call. When several bits are set, 4 (normal force) wins
        // over 1 (moment), which wins over 2 (shear).
        if ((Forces&4) == 4) {         // In case we have to calculate the normal force polygon
            index = iN;
            Scale = TheState.ScaleF;
            NumberOfLinePoints = nN;
            creation_needed = jN < 0;
            if (creation_needed) jN = JBuffer[TheStateN];
            j = jN;
        }
        else if ((Forces&1) == 1) {     // In case we have to calculate the moment polygon
            index = iM;
            Scale = -TheState.ScaleM;    // changing the Sign to arrive at the matematical bending convention
            NumberOfLinePoints = nM;
            creation_needed = jM < 0;
            if (creation_needed) jM = JBuffer[TheStateN];
            j = jM;
        }
        else if ((Forces&2) == 2) {         // In case we have to calculate the shear polygon
            index = iQ;
            Scale = TheState.ScaleF;
            sgn = 1.0;              // changing sign to arrive at the matematical definition of shear force
            NumberOfLinePoints = nQ;
            creation_needed = jQ < 0;
            if (creation_needed) jQ = JBuffer[TheStateN];
            j = jQ;
        }
        else
            return 0;

        if (NumberOfLinePoints == 0) return 0;           // check if the corresponding force has data-points (Q, N or M)

        if (creation_needed) {                          // create the corresponding polygon

           int j0 = JBuffer[TheStateN];      // actual start of OUT buffer

           for (int i=0;i<NumberOfLinePoints;i++) {
               // The force value offsets each point from the axis by sgn*Scale*value, split with
               // sin in x and cos in y.
               x_[i] = xBuffer[j0] = TheState.pX0 + TheState.ScaleG*Buffer[index+i] - sgn*Scale*Buffer[index+2*NumberOfLinePoints+i]*sin; // create point coordinates
               y_[i] = yBuffer[j0++] = TheState.pY0 - TheState.ScaleG*Buffer[index+NumberOfLinePoints+i] - sgn*Scale*Buffer[index+2*NumberOfLinePoints+i]*cos;
           }

           JBuffer[TheStateN] = j0;         // new actual start of the buffer

        } 
        else             // the corresponding polygon had already been created
         for (int i=0;i<NumberOfLinePoints;i++) {
              x_[i] = xBuffer[j];
              y_[i] = yBuffer[j++];
          }

        // Two extra points return along the axis from the last station to the first, so the filled
        // polygon closes between the force curve and the element. x_ and y_ need room for
        // NumberOfLinePoints+2 entries.
        x_[NumberOfLinePoints] = TheState.pX0 + TheState.ScaleG*Buffer[index+NumberOfLinePoints-1]; // display the node points
        y_[NumberOfLinePoints] = TheState.pY0 - TheState.ScaleG*Buffer[index+2*NumberOfLinePoints-1];

        x_[NumberOfLinePoints+1] = TheState.pX0 + TheState.ScaleG*Buffer[index];
        y_[NumberOfLinePoints+1] = TheState.pY0 - TheState.ScaleG*Buffer[index+NumberOfLinePoints]; 

        return 2+NumberOfLinePoints;
    }

//***************************************************************
//***** Paint Functions

    public void DrawAxis(Graphics2D g)
    // draw the axis
    {
        Line.setLine(pX1,pY1,pX1+pXd,pY1+pYd); g.draw(Line);           // draw the axis of the element
    }

 public void paintDeformedAxis(int TheStateN, State TheState, Graphics2D g)
 {
     int n = DeformedAxisPolyLine(TheStateN,x,y);
     
     if (n ==0) return;
     
     for (int i=0;i < (Math.abs(n)-1);i++) {           // create the deformed l (refresh)      
          Line.setLine(x[i],y[i],x[i+1],y[i+1]);
          g.draw(Line);
     }

     // A negative count means only the first part of a split axis was drawn; the recursive call
     // draws the rest and its hinge marks.
     if (n < 0)                 // if I_Line true and Disc_N_Q != 0 paint_def_axis has to be called twice
         paintDeformedAxis(TheStateN, TheState, g);             // recursive call
     
     if (n > 0 && TheState.AnalysisType == 6 && RP_Hinge_Bitmap != 0 && !TheState.Instability) {

         // cl2 is the mark radius. Bit 1 draws two short strokes 3 pixels either side of the chord
         // midpoint, bit 2 a filled dot at the start and bit 4 one at the end.
         double cl2 = 4.0*Init.factor, dxD= x[n-1] - x[0], dyD= y[n-1] - y[0];
         double dDef = Math.sqrt(dxD *dxD +dyD *dyD), cosD= dxD/dDef, sinD= -dyD/dDef;
         // end points moved inwards so the marks do not cover the hinges
         double xi = x[0] +cl2* cosD, xj = x[n-1] -cl2* cosD, xm=(xi+xj)*.5;
         double yi = y[0] -cl2* sinD, yj = y[n-1] +cl2* sinD, ym=(yi+yj)*.5;
         g.setPaint(Color.black);
         if ((RP_Hinge_Bitmap & 1) >0) {
              Line.setLine(xm -2*cl2* cosD -3* sinD, ym +2*cl2* sinD -3* cosD,
                           xm +2*cl2* cosD -3* sinD, ym -2*cl2* sinD -3* cosD);
              g.draw(Line);
              Line.setLine(xm -2*cl2* cosD +3* sinD, ym +2*cl2* sinD +3* cosD,
                           xm +2*cl2* cosD +3* sinD, ym -2*cl2* sinD +3* cosD);
              g.draw(Line);
         }
         if ((RP_Hinge_Bitmap & 2) >0) {
              g.fillOval((int)(xi-cl2),(int)(yi-cl2),(int)(2*cl2),(int)(2*cl2));
         }
         if ((RP_Hinge_Bitmap & 4) >0) {
              g.fillOval((int)(xj-cl2),(int)(yj-cl2),(int)(2*cl2),(int)(2*cl2));
         }
         // The paint is left at COLLAPSE_COLOR after the marks.
         g.setPaint(Init.COLLAPSE_COLOR);
     } 
 }

 public void paintShapeElement(Graphics2D g)
 {
      // The outline is a rectangle 10 pixels wide, 5 pixels either side of the axis.
      Elx[0] = (int) (pX1 + 5.0 * sin);
      Ely[0] = (int) (pY1 + 5.0 * cos);
      Elx[1] = (int) (pX1 + pXd + 5.0 * sin);
      Ely[1] = (int) (pY1 + pYd + 5.0 * cos);
      Elx[2] = (int) (pX1 + pXd - 5.0 * sin);
      Ely[2] = (int) (pY1 + pYd - 5.0 * cos);
      Elx[3] = (int) (pX1 - 5.0 * sin);
      Ely[3] = (int) (pY1 - 5.0 * cos);

      ElementPolygon.reset();

      for (int i = 0; i < 4; i++)
	  ElementPolygon.addPoint(Elx[i], Ely[i]);

      g.draw(ElementPolygon);           // element rectangle
 }

 public void paintForcePolygone(int TheStateN,int Internal_force,Graphics2D g)
 {
    int n = SectionForcePolygone(TheStateN, x, y, Internal_force);
    if (n == 0)
        return;
    ForcePolygon.reset();
    for (int i=0;i<n;i++)
         ForcePolygon.addPoint((int) x[i],(int) y[i]);
    
    g.fill(ForcePolygon);
 }

 public void paintResistances(int TheStateN,int Design,Graphics2D g)
{

     double end1_x,end1_y,end2_x,end2_y,         // top resist
            end3_x,end3_y,end4_x,end4_y,
            DesignPoint = 0;

     end1_x = pX1;
     end1_y = pY1;
     end2_x = pX1 + pXd;
     end2_y = pY1 + pYd;
     State TheState = Control.States[TheStateN];

     // If both bits 1 and 4 are set, the normal-force value overrides the moment value. With
     // neither, DesignPoint stays 0 and the lines lie on the axis.
     if ((Design&1) == 1)
         DesignPoint = Myp*TheState.ScaleM * ElSign();
     if ((Design&4) == 4)               // decision for normal force
         DesignPoint = -Nyt*TheState.ScaleF * ElSign();

     g.setPaint(Color.red);                               // top resistance

     end3_x = pX1 + DesignPoint * sin;
     end3_y = pY1 + DesignPoint * cos;
     end4_x = end3_x + pXd;
     end4_y = end3_y + pYd;

     Line.setLine(end1_x,end1_y,end3_x,end3_y);                   // top rectangle of resistance
     g.draw(Line);
     Line.setLine(end3_x,end3_y,end4_x,end4_y);
     g.draw(Line);
     Line.setLine(end4_x,end4_y,end2_x,end2_y);
     g.draw(Line);                    // -----------------

     if ((Design&1) == 1)
        DesignPoint = Myn*TheState.ScaleM * ElSign();
     if ((Design&4) == 4)               // decision for normal force
        DesignPoint = -Nyc*TheState.ScaleF * ElSign();

     end3_x = pX1 + DesignPoint * sin;
     end3_y = pY1 + DesignPoint * cos;
     end4_x = end3_x + pXd;
     end4_y = end3_y + pYd;

     g.setPaint(Color.blue);                                      // bottom resistance
     Line.setLine(end1_x,end1_y,end3_x,end3_y);                   // bottom rectangle of resistance
     g.draw(Line);
     Line.setLine(end3_x,end3_y,end4_x,end4_y);
     g.draw(Line);
     Line.setLine(end4_x,end4_y,end2_x,end2_y);
     g.draw(Line);
 }

 //*****************************************************
 // Searching functions

 public boolean SearchFor(Graphics2D g, int paint_option, double X, double Y)
 {
      State TheState = Control.States[Control.numberOfModel];

      if (TheState.Instability) return false;     // no data to be found
      
      // This is the projection of the mouse point onto the element axis in pixels. Points more
      // than 10 pixels beyond either end are rejected.
      double elength = ((X-pX1)*pXd + (Y-pY1)*pYd)/pL;
            
      if (elength < -10 || elength > pL+10) return false;     // the mouse point is on the other side of the element
      
      int start = 0, i;            // start index of Data        
      int j = 0;                   // additive journey in buffer
      int Fact = 5;                // number of signification digits
      double Scale = 0;            // scale to see if terms have to be displayed
      String Symb = "",Einh = "";
      
      switch(paint_option) {
          case 4:                        // in case of normal forces display
              start = iN; j = nN; i = jN;
              Symb = "N = "; Einh = " kN";
              Scale = TheState.MaxF;
              Fact = 1;
              break;

          case 2:                        // in case of shear forces display
              start = iQ; j = nQ; i = jQ;
              Symb = "V = "; Einh = " kN";
              Scale = TheState.MaxF;
              Fact = 1;
              break;

          case 1:                        // in case of moments display
              start = iM; j = nM; i = jM;
              Symb = "M = "; Einh = " kN m";
              Scale = TheState.MaxM;
              Fact = 0;
              break;
              
          default:
                return false;
      }
      
      // A negative start index means SectionForcePolygone has not yet built the polygon for this
      // force on this element.
      if (i < 0) return false;                 // not available data
      else if (Scale == 0) return false;       // no displayable data

      int i0 = i;                  // first polygon point in xBuffer/yBuffer
      
      for (int z = 0; z < j; z++) {
          
          // The polygon vertices are tried first, within a 10-pixel box. A hit returns true even
          // when the value is too small to be written.
          if (Math.abs(X - xBuffer[i]) < 10 && Math.abs(Y - yBuffer[i]) < 10) {        // point found
              double fx = Buffer[start+2*j+z];
              
              if (Math.abs(fx) > 0.001*Scale)
                   MyFormat.Write(g,Symb,Einh,fx,Fact, xBuffer[i],yBuffer[i],'s','U');  // Writing of value in MyFormat
                  
              return true;
          } 
          i++;
      }

      for (int z = 0; z < j-1; z++) {
          
          double xi = xBuffer[i0+z],yi=yBuffer[i0+z];
          double xj = xBuffer[i0+z+1],yj=yBuffer[i0+z+1];
          double d2 = (xj - xi)*(xj-xi) + (yj-yi)*(yj-yi);
          
          // Segments shorter than 20 pixels are skipped, so only the vertex test above can hit
          // them.
          if (d2 < 400)
              continue;            // segment too short
          
          double dj = Math.sqrt (d2);
          double Vectorial_proyection = ((X-xi)*(xj-xi) + (Y-yi)*(yj-yi))/dj;
          
          if (Vectorial_proyection < 0 || Vectorial_proyection > dj)
              continue;            // the point is behind one of the line free ends
          
          double h = (X-xi)*(yj-yi) - (Y-yi)*(xj-xi);
          h = Math.abs(h)/dj;
          
          if (h > 10) continue;

          // mu0 is the fraction along the segment. Value and label position are interpolated
          // linearly, e.g. mu0 = 0.25 between 10 and 30 gives 15.
          double mu0 = Vectorial_proyection/dj;            // real element position
          double mu1 = 1 - mu0;

          double fx = mu1 * Buffer[start+2*j+z] + mu0 * Buffer[start+2*j+z+1];
          double x = mu1 * xi + mu0 * xj;
          double y = mu1 * yi + mu0 * yj;
              
          if (Math.abs(fx) > 0.001*Scale)
              MyFormat.Write(g,Symb,Einh,fx,Fact,x,y,'s','U');    // Writing of value in MyFormat

          return true;
      }
      return false;
  }

public boolean SearchForDisplacements(Graphics2D g,double X,double Y)
{
    State TheState = Control.States[Control.numberOfModel];

    if (TheState.Instability) return false;    // no data to be found
    // Displacements are searched only for analysis types up to 3.
    if (TheState.AnalysisType > 3) return false;
    
    if (jD >= 0 && nD != 0 && TheState.MaxD != 0) {
         double dxpL = (xBuffer[jD+nD-1] - xBuffer[jD])*(X-xBuffer[jD]) + (yBuffer[jD+nD-1] - yBuffer[jD])*(Y-yBuffer[jD]);
         double pL = Math.sqrt((xBuffer[jD+nD-1] - xBuffer[jD])*(xBuffer[jD+nD-1] - xBuffer[jD])
                             + (yBuffer[jD+nD-1] - yBuffer[jD])*(yBuffer[jD+nD-1] - yBuffer[jD]));
         dxpL /= pL;
         
         if (dxpL < -10 || dxpL > pL+10) return false;     // the mouse point is on the other side of the element
         
         double Scale = Control.States[Control.numberOfModel].MaxD;            // scale to see if terms have to be displayed
         int j = jD;
         for (int i = 0; i < nD; i++) {

              if (Math.abs(X - xBuffer[j]) < 10 && Math.abs(Y - yBuffer[j]) < 10) {        // point found

                   if (Math.abs(Buffer[iD+2*nD+i]) > 0.001*Scale)
                        MyFormat.Write(g,"U = "," m",Buffer[iD+2*nD+i],2, xBuffer[j],yBuffer[j],'s','L');  // Writing of value in MyFormat
                   // The second column is labelled by the state's I_Line mode, and the moment mode
                   // flips its sign for display. It is shown above 1% of MaxD, the first column
                   // above 0.1%.
                   if (Math.abs(Buffer[iD+3*nD+i]) > 0.01*Scale)
                        switch (TheState.I_Line) {
                            case 0: MyFormat.Write(g,"W = "," m ",Buffer[iD+3*nD+i],2,xBuffer[j],yBuffer[j],'s','U'); break;
                            case 1: MyFormat.Write(g,"N = "," kN ",Buffer[iD+3*nD+i],5,xBuffer[j],yBuffer[j],'s','U'); break;
                            case 2: MyFormat.Write(g,"M = "," kN m ",-Buffer[iD+3*nD+i],5,xBuffer[j],yBuffer[j],'s','U'); break;
                            case 3: MyFormat.Write(g,"V = "," kN ",Buffer[iD+3*nD+i],5,xBuffer[j],yBuffer[j],'s','U'); break;
                        }
                   return true;
              }

              j++;
          }
      }
    return false;
}

}
