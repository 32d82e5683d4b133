/*
 * Turns doubles into strings whose pattern depends on magnitude, and draws labelled value boxes
 * and dimension arrows with Java2D. TypeFormat stores a pattern index per quantity ID,
 * DoubleToString formats with it, Write places the text in a box around an anchor by a position
 * code, and WriteLength labels a measured line through Write with ID 4. IDs 0 to 4 use index 0
 * until TypeFormat runs for them. The Line, arrowPolygon and FONT statics are reused by every
 * drawing call.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;

public class MyFormat {
public static transient Stroke stroke1 = new BasicStroke(1.0f,
                      BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);

/**
 * Fourteen patterns run from eight decimals at index 0, through one decimal at 6 and 7 and none at
 * 8 to 12, to scientific notation at 13.
 */
private static DecimalFormat[] ourForm = new DecimalFormat[] {
new DecimalFormat("0.########"),new DecimalFormat("0.#######"),new DecimalFormat("0.######"),
new DecimalFormat("0.#####"), new DecimalFormat("0.####"), new DecimalFormat("0.###"),
new DecimalFormat("#0.#"), new DecimalFormat("##0.#"),
new DecimalFormat("###0"), new DecimalFormat("####0"),
new DecimalFormat("#####0"),new DecimalFormat("######0"),new DecimalFormat("#######0"),
new DecimalFormat("0.##E0")};

// index into ourForm for each ID
private static int[] FormatNr = new int[6];


/**
 * r is |min| when min > -max, else |max|; ln(r)/2.3 is roughly log10(r), so r=1000 gives 7.70,
 * index 7, and r=0.01 gives 2.70, index 2. r=0 gives 6, and anything above 12 jumps to 13. ID must
 * lie in 0 to 5.
 */
public static void TypeFormat(double min, double max, int ID) {
double r;
double x;
if (min > -max) {r = Math.abs(min);} else { r = Math.abs(max);} ; // Betrag
if (r==0.0) x=6.0; else x = Math.log(r)/2.3+4.7;
FormatNr[ID] = (int)x;
if (FormatNr[ID]<0 ) {FormatNr[ID]=0;  }
else { if (FormatNr[ID]>12) {FormatNr[ID]=13;}};
}

public static String DoubleToString(double x,int ID) {
// ID 5 re-derives its format from x itself on every call, overwriting FormatNr[5].
if (ID == 5) {TypeFormat(x,x,5);}
// Magnitudes up to 1e-7 print as " 0 ", spaces included.
if (Math.abs(x) > 0.0000001) return ourForm[FormatNr[ID]].format(x);
else return " 0 ";

}
                
//   Graph Write specific

// einmaliges Anlegen und immer wider auf null setzen
private static transient Line2D.Double Line = new Line2D.Double();
private static transient Polygon arrowPolygon = new Polygon();
private static transient Font FONT = new Font(null,Font.PLAIN, 20);

/**
 * Size picks the base font and weight, Position how the box sits against (xPos, yPos); an unknown
 * code for either returns without drawing. ID chooses format and colours, and a negative ID shows
 * only Text1+Text2.
 */
public static void Write(Graphics2D g2, String Text1, String Text2,
                  double value, int ID, double xPos, double yPos, 
		           char Size, char Position) {
TextLayout layout;
Rectangle2D r;
double buffer,ftor1,fsize;
int fstyle=Font.PLAIN;      
Font font;
String number;

ftor1 = 0.4+0.6*Init.factor;
double fsize0;
switch (Size) {
case 'L':   
            fsize0 = 22;
            fstyle = Font.BOLD;
            break;
case 'l':   
            fsize0 = 18;
            fstyle = Font.BOLD;
            break;
case 'm':  
            fsize0 = 14;
            fstyle = Font.BOLD;
            break;
case 's':   
            fsize0 = 12;
            break;     
default:
            return;            
} 

fsize = fsize0 * ftor1;
font = FONT.deriveFont(fstyle, (float)fsize);
FontRenderContext context = g2.getFontRenderContext();


 if (ID >=0 ) number = DoubleToString(value,ID); // look up correct exp
 else number = "";


 layout = new TextLayout(Text1+number+Text2, font, context);
 r = layout.getBounds() ;   
 
 // fsize is reused as padding: zero for 'c' and 'a', else a quarter of the text height, so bounds
 // 40 by 12 give padding 3, box width 46 and height 17.4.
 if ( (Position == 'c') || (Position == 'a') ) {fsize=0;} else fsize = r.getHeight()/4 ; 
 buffer = r.getWidth() + 2*fsize;
 double bufferY = r.getHeight() + 1.8*fsize;
 double frac = 0.2;

      double ox = xPos - buffer/2; // standard box around number
      double oy = yPos - bufferY/2;
      // The anchor becomes the arrow tip; U, D, L and R add two base points 0.2 box heights either
      // side, leaving half a box height between anchor and box, while other codes keep a single
      // point that fills no area.
      arrowPolygon.reset();
      arrowPolygon.addPoint( (int)xPos, (int)yPos);
switch (Position) {
case 'C':
case 'c': ox = xPos - buffer/2;
          oy = yPos - bufferY/2;
          break;
case 'A':
case 'a': ox = xPos;
          oy = yPos;
          break;
case 'U': oy = yPos - bufferY -0.5*bufferY;
          arrowPolygon.addPoint((int)(xPos-frac*bufferY), (int)(yPos-0.5*bufferY));
          arrowPolygon.addPoint((int)(xPos+frac*bufferY), (int)(yPos-0.5*bufferY));
          break;
case 'Z':
case 'z': ox = xPos-buffer/2;
          oy = yPos;
          break;          
case 'B':
case 'b': ox = xPos-buffer;
          oy = yPos;
          break;
case 'D': oy =  yPos + 0.5*bufferY;
          arrowPolygon.addPoint( (int)(xPos-frac*bufferY), (int)oy);
          arrowPolygon.addPoint( (int)(xPos+frac*bufferY), (int)oy);
          break;
case 'L': ox = xPos - 0.5*bufferY - buffer;
          arrowPolygon.addPoint((int)(xPos-0.5*bufferY), (int)(yPos-frac*bufferY));
          arrowPolygon.addPoint((int)(xPos-0.5*bufferY), (int)(yPos+frac*bufferY));
          break;          
case 'R': ox =  xPos + 0.5*bufferY;
          arrowPolygon.addPoint((int)(xPos+0.5*bufferY), (int)(yPos-frac*bufferY));
          arrowPolygon.addPoint((int)(xPos+ 0.5*bufferY), (int)(yPos+frac*bufferY));          
          break;
default:  return;
}

r.setRect((int)ox,(int)oy,(int)buffer,(int)bufferY);

Color colorin,colorout;

switch (ID) {
case 0:   colorout = Init.M_Background;
          colorin = Init.M_Write;
          break;
case 1:   colorout = Init.F_Background;
          colorin = Init.F_Write;
          break;
case 2:   colorout = Init.U_V_Background;
          colorin = Init.U_V_Write;
          break;
case 3:   colorout = Init.sigma_Background;
          colorin = Init.sigma_Write;
          break;
case 4:   colorout = Init.X_Y_Background;
          colorin = Init.X_Y_Write;
          break;
default:  colorout = Init.default_Background;
          colorin = Init.default_Write;  
} // switch

	 // Lower-case a, b, c and z draw no box or arrow and paint the text in the background colour;
	 // other codes fill the box, draw a red arrow and use the text colour.
	 if ( !((Position == 'a') || (Position == 'b') || (Position == 'c') || (Position == 'z'))) {
         // Arrows
 	 g2.setPaint(colorout);
	 g2.fill(r);
         g2.setPaint(Color.red);
         g2.fill(arrowPolygon);
         }

     // text
        if ( (Position == 'a') || (Position == 'b') || (Position == 'c') || (Position == 'z')) {
             g2.setPaint(colorout);
        } else  g2.setPaint(colorin);

      layout.draw(g2,(float)(ox+0.5*fsize),(float)(oy+bufferY-fsize));
            
} //           Write



public static void WriteLength(Graphics2D g2,double xPosA,double yPosA,
               double xPosB,double yPosB,double value)  {
double bx = xPosB - xPosA;
double by = yPosB - yPosA;         
double b = Math.sqrt(bx*bx+by*by);
// Each arrowhead wing is the unit direction turned about 35 degrees (atan 0.7) either way and
// scaled by 5*factor.
double a = 5.0*Init.factor;
double cx = bx/b;
double cy = by/b;
double dx = a*(cx - 0.7*cy);
double dy = a*(cy + 0.7*cx);
double ex = a*(cx + 0.7*cy);
double ey = a*(cy - 0.7*cx);
AffineTransform trans;

g2.setPaint(Init.X_Y_Write);
g2.setStroke(stroke1);
 


 // Long lines get two segments of b/2-20*factor from each end, leaving a 40*factor gap for the
 // label (factor 1, b=150: 55 each); short lines get 15*factor stubs outside the ends with outward
 // wings. A and B must differ, or the direction is NaN.
 if (b >100*Init.factor) {
  double d = b/2-Init.factor*20;
  double fx = d*cx;
  double fy = d*cy;
  Line.setLine(xPosA,yPosA,xPosA+fx,yPosA+fy);
  g2.draw(Line);
  Line.setLine(xPosA,yPosA,xPosA+dx,yPosA+dy);
  g2.draw(Line);
  Line.setLine(xPosA,yPosA,xPosA+ex,yPosA+ey);
  g2.draw(Line);
  Line.setLine(xPosA,yPosA,xPosA+dx,yPosA+dy);
  g2.draw(Line);
  Line.setLine(xPosA,yPosA,xPosA+ex,yPosA+ey);
  g2.draw(Line);

  Line.setLine(xPosB-fx,yPosB-fy,xPosB,yPosB);
  g2.draw(Line);
  Line.setLine(xPosB,yPosB,xPosB-dx,yPosB-dy);
  g2.draw(Line);
  Line.setLine(xPosB,yPosB,xPosB-ex,yPosB-ey);
  g2.draw(Line);
  Line.setLine(xPosB,yPosB,xPosB-ex,yPosB-ey);
  g2.draw(Line);
  Line.setLine(xPosB,yPosB,xPosB-dx,yPosB-dy);
  g2.draw(Line);
 } else {
  double fx = cx*(Init.factor*15.0);
  double fy = cy*(Init.factor*15.0);
  Line.setLine(xPosA,yPosA,xPosA-fx,yPosA-fy);
  g2.draw(Line);
  Line.setLine(xPosA,yPosA,xPosA-dx,yPosA-dy);
  g2.draw(Line);
  Line.setLine(xPosA,yPosA,xPosA-ex,yPosA-ey);
  g2.draw(Line);
  Line.setLine(xPosA,yPosA,xPosA-dx,yPosA-dy);
  g2.draw(Line);
  Line.setLine(xPosA,yPosA,xPosA-ex,yPosA-ey);
  g2.draw(Line);

  Line.setLine(xPosB,yPosB,xPosB+fx,yPosB+fy);
  g2.draw(Line);
  Line.setLine(xPosB,yPosB,xPosB+dx,yPosB+dy);
  g2.draw(Line);
  Line.setLine(xPosB,yPosB,xPosB+ex,yPosB+ey);
  g2.draw(Line);
  Line.setLine(xPosB,yPosB,xPosB+ex,yPosB+ey);
  g2.draw(Line);  
  Line.setLine(xPosB,yPosB,xPosB+dx,yPosB+dy);
  g2.draw(Line);
  }


 // A mostly vertical line gets its label turned a quarter turn about the midpoint, then the
 // inverse restores g2; paint and stroke stay changed.
 if ( Math.abs(yPosB-yPosA) > Math.abs(xPosB-xPosA) ) {
    trans = AffineTransform.getRotateInstance(-Math.PI/2,0.5*(xPosA+xPosB),0.5*(yPosA+yPosB));
    g2.transform(trans);
    Write(g2,""," m",value,4,0.5*(xPosA+xPosB),0.5*(yPosA+yPosB),'s','C');
    try { g2.transform(trans.createInverse()); } catch (java.awt.geom.NoninvertibleTransformException e) {};
 } else { Write(g2,""," m",value,4,0.5*(xPosA+xPosB),0.5*(yPosA+yPosB),'s','C'); }

} // WriteLength

} // MyFormat
