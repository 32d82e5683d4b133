/*
 * Models one concentrated load, either a force drawn as an arrow or a moment drawn as an arc, for
 * a screen view of a structural model. The user value times a scale gives scaled_value, the drawn
 * length in pixels. pickable_Point1 is where the load acts, and createLoad_from_P1 derives
 * pickable_Point2 from it using scaled_value and the angle. A load is bound to either an element,
 * by its fraction Rdistance along it, or to a node. update_shape_around_pickable_point moves point
 * 1 when that host has moved and then rebuilds the shapes, and represent always calls it before
 * drawing. Every instance shares the static shapes, so each load rebuilds them just before it
 * draws.
 */
import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

public class CLoad_object implements Cloneable,Serializable{
    /**
     * The Fix pair is the baseline kept by the constructor, setscale and the two change methods.
     * scaleScales multiplies that baseline, not the current value, so repeated zoom factors do not
     * compound.
     */
    public double scaled_value,scaled_valueFix;// correspond to the
                                  // real value shown
                                  // on the screen
                                  // scale has been taken into
                                  // account

                                  //scaled_value=scale*value
    double value;// this is the value introduced by the user
    /**
     * The shown code treats 4 as a moment and every other value as a force; searchValue writes a
     * label only for 0 and 4.
     */
    protected int code;
                      //
                      // 0=point load
                      // 4=moment

    final static double nsides=6;
    /**
     * One array, shared by all loads, holds the six arc segments of whichever moment load was
     * built last; the constructor replaces every entry each time a load is created.
     */
    static  transient Line2D.Double[] arch_lines=new Line2D.Double[(int)nsides];
    static  transient Ellipse2D  circle=new Ellipse2D.Double();
    static  transient Line2D.Double  line=new Line2D.Double();
    static transient Polygon arrow=new Polygon();

    static transient Stroke line_stroke=new BasicStroke(Init.cLoadlinethickness,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
    static transient Rectangle2D.Double SquareIcon=new Rectangle2D.Double();


    /**
     * A value of 1 or 2 marks point 1 or point 2 with a square, and 3 boxes the whole load; any
     * other value draws no selection mark.
     */
    protected int numberIcon=0;
    Point pickable_Point1=null,pickable_Point2=null;

    double scale=1.0,scaleFix=1.0;
    double angle=0.0;

    // when the load is associated to an element:
    Element associated_element=null;
    
    // when the load is associated to a node:
    Node associated_node=null;
    
    // If element is null then node should be different from null and viceversa.
    
    // the following variables are used to follow up the
    // associated element:
    static Node elementfN=null,elementsN=null;
    /**
     * Scales the arrow head size; setscale takes it from the current model State, and scaleScales
     * takes it as an argument.
     */
    double factor=1.0;
    /**
     * Coordinates of the element's end nodes as last seen; update_shape_around_pickable_point
     * compares them with the live ones to detect that the element moved.
     */
    double elementfNlastx,elementfNlasty,elementsNlastx,elementsNlasty;
    
    /**
     * Last seen position of the associated node, kept for the same comparison.
     */
    double nodex,nodey;
    
    
    static Node node1=new Node(),node2=new Node();

    // to allow redibuixat AND allow writing when it is open to
    // the element it belongs
    public double Rdistance=0.0;




    /**
     * Example: v=10 and s=5 give scaled_value 50 pixels. The given Point is stored as is, not
     * copied, so moving the load also moves the caller's Point.
     */
    public CLoad_object(Point p,double v,double s,double angle,int c) // initializing function
    {
        pickable_Point1=p;

        value=v;
        scale=s;
        pickable_Point2=new Point();

        scaled_value=scale*value;

        code=c;
        scaled_valueFix=scaled_value;
        scaleFix=scale;
        this.angle=angle;
        
        for (int i=0;i<nsides;i++)
          arch_lines[i]=new Line2D.Double();
        createLoad_from_P1();
    }



    
    
    /**
     * super.clone copies every field, including Rdistance and the last seen node coordinates. The
     * copy is then rebound to the given element or node and gets its own Points, because move() on
     * a shared Point would drag both loads.
     */
    public Object clone(Element e,Node n)
    {
        CLoad_object l;
        try
        {
            l=(CLoad_object)super.clone();
        }  catch (CloneNotSupportedException ex) 
        {
            // Unreachable in practice, since the class implements Cloneable.
            throw new InternalError(ex.toString());
        }
        

        l.associated_element=e;
        l.associated_node=n;    
    
        l.pickable_Point1=(Point)pickable_Point1.clone();
        l.pickable_Point2=(Point)pickable_Point2.clone();


        return l; // retorna la copia
    }




    
    public double angle()
    {
        return angle;
    }
    
    /**
     * Stores a new baseline, so a later scaleScales works from this scale.
     */
    public void setscale(double sc)
    {
        // guardem el valor de escala que rep
        scale=sc;

        // calculem la nova longitud de la lance
        scaled_value=scale*value;

        // volem deixar constancia del valor d'escala i de
        // la longitud de la lance en aquest temps, al crear-la
        scaled_valueFix=scaled_value;
        scaleFix=scale;

        this.factor=Control.States[Control.numberOfModel].factor;
    }
    
    
    /**
     * Example: scaleFix 2, scaled_valueFix 40 and factor 1.5 give scale 3 and scaled_value 60,
     * while value is unchanged. The shapes follow only on the next
     * update_shape_around_pickable_point.
     */
    public void scaleScales(double factor)
    {
      this.factor=factor;

      scale=scaleFix*factor;
      scaled_value=scaled_valueFix*factor;
    }
    
    
    
    
    

    public double scale()
    {
        return scale;
    }



    public Point get_pickable_Point1()
    {
        return pickable_Point1;
    }
    public Point get_pickable_Point2()
    {
        return pickable_Point2;
    }

    /**
     * Records the end node positions before computing Rdistance, so the next update does not treat
     * the element as moved. It needs a non-null element.
     */
    public void add_Structure_Element(Element e)
    {
            associated_node=null;
            associated_element=e;

            elementfN=associated_element.getfN();
            elementsN=associated_element.getsN();
            elementfNlastx=elementfN.GetpX();
            elementfNlasty=elementfN.GetpY();
            elementsNlastx=elementsN.GetpX();
            elementsNlasty=elementsN.GetpY();

            compute_Rdistance_fromP1();
    }

    public void add_Structure_Node(Node node)
    {
            associated_element=null;
            associated_node=node;

            nodex=associated_node.GetpX();
            nodey=associated_node.GetpY();
    }
    
    public Element get_associated_element() {return associated_element;}
    public Node get_associated_node(){return associated_node;}


    /**
     * Rdistance is the fraction of the element's length from its first node. It is 0 or 1 when
     * point 1 hits an end node; otherwise it is the pixel distance divided by L times ScaleG.
     * Example: 30 pixels with L=3 and ScaleG=20 gives 0.5.
     */
    public void compute_Rdistance_fromP1()
    {
      Node fN=associated_element.getfN();
      Node sN=associated_element.getsN();

      if (fN.SearchNode(pickable_Point1.getX(),pickable_Point1.getY()))
        Rdistance=0.0;
      else if (sN.SearchNode(pickable_Point1.getX(),pickable_Point1.getY()))
        Rdistance=1.0;
      else
      {
          Rdistance=Math.sqrt((pickable_Point1.getX()-fN.GetpX())*(pickable_Point1.getX()-fN.GetpX())+
                              (pickable_Point1.getY()-fN.GetpY())*(pickable_Point1.getY()-fN.GetpY()))/
                     (associated_element.L*Control.States[Control.numberOfModel].ScaleG);
      }
    }



    public double distance_fromP1()
    {
      return Rdistance;
    }




    public void remove_associated_element()
    {
        associated_element=null;
    }

    public void remove_associated_node()
    {
        associated_node=null;
    }





    public int code()
    {
        return code;
    }


    /**
     * For a force, u is the dot product of the click offset with the lance vector, so 0≤u≤length²
     * keeps the click between the two points. The cross product equals the perpendicular distance
     * times the length. Example: a lance of (30,40), length 50, gives error_search 700, which
     * allows 14 pixels either side. A moment is hit inside a box of half-width scaled_value that
     * spans from point 1 upward by that amount, the region its arc occupies.
     */
    public boolean SearchShape(double x,double y)
    {
        double xx,yy,l_2,error_search;

        if (code!=4)
        {
          xx=pickable_Point2.getX()-pickable_Point1.getX();
          yy=pickable_Point2.getY()-pickable_Point1.getY();
          double u;

          l_2=xx*xx+yy*yy;

          error_search=10.0*(Math.abs(xx)+Math.abs(yy));
          double xxx=x-pickable_Point1.getX();
          double yyy=y-pickable_Point1.getY();


          u=xxx*xx+yyy*yy; // perque sigui dins de la lance
          if (u<0.0||u>l_2)
              return false;

          double distance=xxx*yy-yyy*xx; // distancia a la lance

          if (error_search-distance<0.0||error_search+distance<0.0)
              return false;
        }
        else // its a moment load
        {
          xx=pickable_Point2.getX()-pickable_Point1.getX();
          if (xx<0.0) xx=-1.0*xx;


          if (x>pickable_Point1.getX()+xx||x<pickable_Point1.getX()-xx||y>pickable_Point1.getY()
                  ||y<pickable_Point1.getY()-xx)
              return false;

        }


        return true;
    }

    /**
     * Inclusive square of ten pixels on each side of the point.
     */
    public boolean SearchPickablePoint1(double x,double y)
    {
        if ((Math.abs(x-pickable_Point1.getX())>10)||(Math.abs(y-pickable_Point1.getY())>10))
            return false;
        return true;
    }

    public boolean SearchPickablePoint2(double x,double y)
    {
        if ((Math.abs(x-pickable_Point2.getX())>10)||(Math.abs(y-pickable_Point2.getY())>10))
            return false;
        return true;
    }




    /**
     * value ends equal to v1, and scale is kept. The manager receives the negated angle and the
     * value through the force or moment setter chosen by code. The shapes are rebuilt only at the
     * next update.
     */
    public void change_value(double v1,double ang,CLoadManager m1)
    {
        // change the value of the load by means of the dialog window
        
        value=v1;
        scale=scale;
        scaled_value=v1*scale;
        angle=ang;
                
        value=scaled_value/scale;
        scaleFix=scale;
        scaled_valueFix=scaled_value;
        
        
        m1.setangle(-ang);
        
        
        if (code!=4)
            m1.setforce_valueF(value);
        else
            m1.setforce_valueM(value);
    }


    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    /**
     * The dragged length becomes scaled_value, and value is that length divided by the unchanged
     * scale. Example: P1=(100,100) and P2=(70,60) give a=50, a cosine of 0.6 and b=0.8, so the
     * angle is acos(0.6), about 0.927, and positive. That is the same angle createLoad_from_P1
     * uses to place P2. When a is 0, value and angle keep their previous values.
     */
    public void change_value_by_mouse(int xm,int ym,CLoadManager m1)
    {
        // change the value of the load by means of the mouse
        pickable_Point2.move(xm,ym);

        double a=Math.sqrt((pickable_Point1.getX()-pickable_Point2.getX())*
                           (pickable_Point1.getX()-pickable_Point2.getX())+
                           (pickable_Point1.getY()-pickable_Point2.getY())*
                           (pickable_Point1.getY()-pickable_Point2.getY()));


        if (code!=4)
        {
            scaled_value=a;
            scaled_valueFix=a;

            if (a!=0)
            {
                value=scaled_value/scale;

                double b=(pickable_Point1.getY()-pickable_Point2.getY())/a;

                angle=Math.acos((pickable_Point1.getX()-pickable_Point2.getX())/a);
                // acos alone gives 0 to π; the sign of the y component picks the half-turn.
                if (b<0) angle=-1.0*angle;
            }

            m1.setangle(-angle);
            m1.setforce_valueF(value);
        }
        else // code==4 moment load
        {
            scaled_value=a;
            scaled_valueFix=a;

            if (a!=0)
            {
                value=scaled_value/scale;
            }

            m1.setforce_valueM(value);
        }
    }






 public double scaled_value() {return scaled_value;}
 public double value() {return value;}




 /**
  * The arrow is built pointing along +x with its tip at point 1 and is drawn under a rotation by
  * angle about point 1. The inverse then restores the graphics transform, so later drawing is not
  * rotated.
  */
 public void represent(Graphics2D g2)
 {
   int i;
   
   if ((pickable_Point1)!=null)
   {
     update_shape_around_pickable_point();

     g2.setPaint(Init.LOADLANCE_COLOR);  // scaled color
     g2.setStroke(line_stroke);

     if (code!=4)
     {
       g2.draw(line);
       g2.setPaint(Init.LOADLANCE_COLOR);

       // rotate the arrow head around the load point
       AffineTransform rotation_AT = AffineTransform.getRotateInstance(angle, pickable_Point1.getX(), pickable_Point1.getY());
       g2.transform(rotation_AT);
       g2.draw(arrow);
       g2.fill(arrow);
       try {
           g2.transform(rotation_AT.createInverse());
       } catch (NoninvertibleTransformException ex) {}
     }
     else
     {
       for (i=0;i<nsides;i++)
         g2.draw(arch_lines[i]);
       
       g2.setPaint(Init.LOADLANCE_COLOR);
       g2.draw(arrow); 
       g2.fill(arrow);
     }

    // Thin stroke and selection colour for any of the three selection marks.
    if ((numberIcon==1)||(numberIcon==2)||(numberIcon==3)) // draw the selection points
    {
      g2.setPaint(Init.selection_point_color);
      g2.setStroke(Init.zerotickness_stroke);
    }

    if ((numberIcon==1)||(numberIcon==2)) // the two square icons at the two load extremes
    {
      double xx=0,yy=0;

      if (numberIcon==1)
      {
        xx=pickable_Point1.getX();
        yy=pickable_Point1.getY();
      }
      else
      {
        xx=pickable_Point2.getX();
        yy=pickable_Point2.getY();
      }

      SquareIcon.setFrame(xx-Init.sideSquareSelectionPoint/2.0,yy-Init.sideSquareSelectionPoint/2.0,
                          Init.sideSquareSelectionPoint,Init.sideSquareSelectionPoint);

      g2.setStroke(Init.zerotickness_stroke);
      g2.draw(SquareIcon);
    }
    else if (numberIcon==3) // the rectangle icon around the whole load
    {
      if (code!=4)
      {
        double yy=Init.sideSquareSelectionPoint/2.0;

        // The rectangle runs scaled_value along +x from point 2 and is rotated by angle about
        // point 2. Because point 1 lies at point 2 plus scaled_value in the angle's direction, it
        // ends at point 1.
        SquareIcon.setRect(pickable_Point2.getX(),pickable_Point2.getY()-yy,scaled_value,2.0*yy);

        AffineTransform rotation_AT = AffineTransform.getRotateInstance(angle, pickable_Point2.getX(), pickable_Point2.getY());
        g2.transform(rotation_AT);

        g2.setStroke(Init.zerotickness_stroke);
        g2.draw(SquareIcon);


        try {rotation_AT=rotation_AT.createInverse();
            g2.transform(rotation_AT);}  catch (NoninvertibleTransformException e) {}
      }
      else
      {
        // re equals scaled_value, so the box spans the arc from point 2 across to the arrow head,
        // above point 1.
        double re=Math.abs(pickable_Point2.getX()-pickable_Point1.getX());

        SquareIcon.setRect(pickable_Point2.getX(),pickable_Point2.getY()-re,2.0*re,re );

        g2.setStroke(Init.zerotickness_stroke);
        g2.draw(SquareIcon);
      }
    }
   }
 }

    
    
    
 /**
  * Returns true on any hit, even for codes that write nothing. When plastic moments or normals are
  * shown, the value is multiplied by the collapse factor.
  */
 public boolean searchValue(Graphics2D g2,double x,double y)
 {
   if (SearchShape(x,y))
   {
     double val=value;

     State thisState=Control.States[Control.numberOfModel];
     if (thisState.Show_Mpl||thisState.Show_Npl)
         val=val*thisState.ColapseFactor;

     double xc=(pickable_Point1.getX()+pickable_Point2.getX())/2.0;
     double yc=(pickable_Point1.getY()+pickable_Point2.getY())/2.0;

     double xx=pickable_Point2.getX()-pickable_Point1.getX();
     double yy=pickable_Point2.getY()-pickable_Point1.getY();

     if (code==0)
     {
         // Example: dx=10 and dy=40 count as mostly vertical and take 'R'. A flatter lance such as
         // dx=90 and dy=40 takes 'U'.
         if (Math.abs(xx) <= 2.0*Math.abs(yy))
         {
             MyFormat.Write(g2,"", " kN ", val, 5, xc,yc, 's', 'R');
         }
         else
         {
             MyFormat.Write(g2,"", " kN ", val, 5, xc,yc, 's', 'U');
         }
     }
     else if (code==4)
     {
         // The moment label sits at the top of the arc, scaled_value above point 1.
         MyFormat.Write(g2,"", " kNm ", val, 5, pickable_Point1.getX(), pickable_Point1.getY()-scaled_value, 's', 'U');
     }

     return true;
   }

   return false;
 }






 /**
  * Point 1 moves only when the host has moved, so a point the user placed is not rounded again on
  * every repaint. The shapes are always rebuilt because the static shapes may hold another load's
  * geometry.
  */
 public void update_shape_around_pickable_point()
 {
     if (associated_element!=null) 
     {
        if (elementfNlastx!=associated_element.getfN().GetpX()||
            elementfNlasty!=associated_element.getfN().GetpY()||
            elementsNlastx!=associated_element.getsN().GetpX()||
            elementsNlasty!=associated_element.getsN().GetpY() )
         {
             // The new position is the first node plus Rdistance times the element's pXd and pYd,
             // truncated to whole pixels.
             int xPi=(int)(associated_element.getfN().GetpX()+Rdistance*associated_element.pXd);
             int yPi=(int)(associated_element.getfN().GetpY()+Rdistance*associated_element.pYd);

             elementfNlastx=associated_element.getfN().GetpX();
             elementfNlasty=associated_element.getfN().GetpY();
             elementsNlastx=associated_element.getsN().GetpX();
             elementsNlasty=associated_element.getsN().GetpY();

             pickable_Point1.move(xPi,yPi);
         }             
      } 
      else if (associated_node!=null) 
      {
        if (nodex!=associated_node.GetpX()||
            nodey!=associated_node.GetpY())
         {
             nodex=associated_node.GetpX();
             nodey=associated_node.GetpY();
             pickable_Point1.move((int)nodex,(int)nodey);
         }             
      } 

      createLoad_from_P1();  // pickable_Point2 is computed
 }






 
   /**
    * Example for a force: P1=(100,100), scaled_value 50 and angle 0 give P2=(50,100). The line
    * then runs from P1 to P2 and the arrow tip sits at P1, so the arrow points along the lance
    * toward P1. For a moment, P2 is scaled_value left of P1.
    */
   private void createLoad_from_P1()
  {
    int xi,yi;


    xi=(int)pickable_Point1.getX();
    yi=(int)pickable_Point1.getY();

    // la recta entre el punt-1 i el punt-2
    if (code!=4)
    {
        pickable_Point2.move ((int)(xi-scaled_value*Math.cos(angle)),
                              (int)(yi-scaled_value*Math.sin(angle)));

        line.setLine(xi,yi,pickable_Point2.getX(),pickable_Point2.getY());


        // arrow head
        arrow.reset();
        arrow.addPoint(xi-(int)(factor*Init.LoadArrowSide),yi-(int)(factor*Init.LoadArrowSide/2.0));
        arrow.addPoint(xi-(int)(factor*Init.LoadArrowSide),yi+(int)(factor*Init.LoadArrowSide/2.0));
        arrow.addPoint(xi,yi);
       
    }
    else
    {
        pickable_Point2.move((int)(pickable_Point1.getX()-scaled_value),(int)pickable_Point1.getY());




        // half circle approximated by nsides segments
        for (int i=0;i<nsides;i++)
    {
      if (arch_lines[i]==null)
        arch_lines[i]=new Line2D.Double();
      // At step 0 the segment starts at P2, left of the centre. The arc then climbs above the
      // centre, where screen y decreases, and ends on the right side at the arrow.
      arch_lines[i].setLine(xi-scaled_value*Math.cos(0.5236092475738109*i)
                          ,yi-scaled_value*Math.sin(0.5236092475738109*i)
                          ,xi-scaled_value*Math.cos(0.5236092475738109*(i+1))
                          ,yi-scaled_value*Math.sin(0.5236092475738109*(i+1)));
    }



        arrow.reset();
        // The arrow head has its base on the centre line at the right end of the arc and its tip
        // pointing downward, with a size scaled by factor.
        arrow.addPoint((int)(xi+scaled_value)-(int)(factor*Init.LoadArrowSide/2.0),yi);
        arrow.addPoint((int)(xi+scaled_value),yi+(int)(factor*Init.LoadArrowSide));
        arrow.addPoint((int)(xi+scaled_value)+(int)(factor*Init.LoadArrowSide/2.0),yi);
    }
    
  }


}
