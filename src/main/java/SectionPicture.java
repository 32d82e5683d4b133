/*
 * Draws a scaled sketch of a beam cross-section with its dimension lines and labels: a
 * twelve-vertex polygon for shapes 0 and 1, or a ring for shape 2. Callers size the panel first,
 * because every size setter recomputes the centre and minDimension that scaling uses. They then
 * choose shape and colour with setShape_Colors and call setPolygonPar or seteCirclPar, which
 * compute the scaled vertices and quote positions that paintComponent only reads. The polygon,
 * circle, frame rectangle, frame stroke and quote line are static, so every instance shares them.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class SectionPicture extends JPanel {

    int type = 0;
    static Polygon TPolygon = new Polygon();
    static Ellipse2D circle = new Ellipse2D.Double();
    static Rectangle2D rect = new Rectangle2D.Double();
    static Stroke frameStroke = new BasicStroke (3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    static Line2D quoteLine = new Line2D.Double();
    
    Color color = Color.black;
    /**
     * Twelve outline vertices in drawing order, filled by setPolygonPar.
     */
    double x[] = new double[12];
    double y[] = new double[12]; 
    double xC = 0, yC = 0;
    double h = 60, w = 30, a= 0, ac = 5, b=w, r = 30;
    String[] label = new String[] {"a", "b", "w", "h", "r"};
    double scale = 0;
    /**
     * Distances from the section edge for quote lines (d1) and their text (d2), a third and two
     * thirds of Init.matSPborder.
     */
    double d1 = Init.matSPborder/3.0;
    double d2 = (2*Init.matSPborder)/3.0;
    /**
     * Dimension-line endpoints: for polygons, pairs 0-1 and 2-3 are the top and bottom thickness,
     * 4-5 and 10-11 point at the rib, 6-7 span the width and 8-9 the height; for the ring, 0-1 is
     * a and 2-3 is r.
     */
    double xQl[] = new double[12];
    double yQl[] = new double[12];
    double xQt[] = new double[5];
    double yQt[] = new double[5];

    /**
     * Shorter side of the panel; the section is scaled to fit it less a margin.
     */
    int minDimension = 0;
    int shape = 0;    
    
    String ProfileName = null;
       
    public SectionPicture (int w, int h) {
        setSize(w, h);
        setPreferredSize(new Dimension(w, h));
        setMinimumSize(new Dimension(w, h));
        setMaximumSize(new Dimension(w, h));
        setBackground (Init.InternalFrameBackground);        
        } 
            
    /**
     * Each size override keeps minDimension and the centre (xC, yC) in step with the new size, so
     * the last one called decides the scaling.
     */
    public void setSize(int w, int h) {
        super.setSize(w, h);
        minDimension = (w <= h)? w:h;
        xC = w/2.0; 
        yC = h/2.0;
        }
    
    public void setPreferredSize(Dimension D) {
	    super.setPreferredSize(D);
	    int w = (int)D.getWidth();
	    int h = (int)D.getHeight();
	    minDimension = (w <= h)? w:h;
	    xC = w/2.0; 
	    yC = h/2.0;        
        }
    
    public void setMinimumSize(Dimension D) {
	    super.setMinimumSize(D);
    	    int w = (int)D.getWidth();
	    int h = (int)D.getHeight();
	    minDimension = (w <= h)? w:h;
	    xC = w/2.0; 
	    yC = h/2.0;       
    	}
    
    public void setMaximumSize(Dimension D) {
	    super.setMaximumSize(D);
    	    int w = (int)D.getWidth();
	    int h = (int)D.getHeight();
	    minDimension = (w <= h)? w:h;
	    xC = w/2.0; 
	    yC = h/2.0;        
    	}
       
    /**
     * Colour codes are 0 wood, 1 steel and 2 concrete; any other code keeps the current colour but
     * is still stored in type.
     */
    public void setShape_Colors (int sh, int col) {
        shape = sh;
        type = col;
        switch (col) {
            case 0:
                 color = Init.wood;
            	break;
            case 1:
                 color = Init.steel;
                 break;
            case 2:
                 color = Init.concrete;
                 break;
            default: break;
            }
        } 
          
    public void setPolygonPar (double width, double height, double thick, double s, boolean full) {
        // The longer side sets the scale. For example, minDimension 300, Init.factor 1, width 0.6
        // and height 1.0 give scale 250, so w is 150, h is 250 and thick 0.1 becomes a = 25
        // pixels.
        if (height >= width) scale = (minDimension-50*Init.factor)/height;
        else scale = (minDimension-50*Init.factor)/width; 
        // A full section has zero flange thickness and a rib as wide as the section, so the
        // vertices collapse onto a plain rectangle.
        if (full) {
            thick = 0;
	    s = width;
            }
        w = scale*width; 
        h = scale*height;
        a = scale *thick; 
        b = scale*s;
        // top-left
        x[0] = xC-w/2; 
        y[0] = yC-h/2;
        // top0_end
        x[1] = x[0]; 
        y[1] = yC-h/2+a;
        // rib-top-left
        x[2] = xC-b/2; 
        y[2] = y[1];
        // rib-bottom-left
        x[3] = x[2]; 
        y[3] = yC+h/2-a; 
        // bottom-left
        x[4] = x[0]; 
        y[4] = y[3]; 
        // bottom0_end
        x[5] = x[4];
        y[5] = y[4]+a;
        // bottom-right 
        x[6] = xC+w/2;
        y[6] = yC+h/2;
        // bottom1_end
        x[7] = x[6];
        y[7] = y[6]-a;
        // rib-bottom-right
        x[8] = xC+b/2;
        y[8] = y[7];
        // rib-top-right
        x[9] = x[8];
        y[9] = yC-h/2+a; 
        // top-right
        x[10] = x[6]; 
        y[10] = y[9]; 
        // top1_end
        x[11] = x[10];
        y[11] = y[10]-a;
        //build polygon
        TPolygon.reset(); for (int i = 0; i<x.length; i++) TPolygon.addPoint((int)x[i], (int)y[i]);
        // quote lines, initially 0 and a
        xQl[0] = (xC-w/2)-d1; 
        yQl[0] = yC-h/2;
        xQl[1] = (xC-w/2)-d1;
        yQl[1] = yC-h/2+a;
        xQl[2] = (xC-w/2)-d1;
        yQl[2] = yC+h/2;
        xQl[3] = (xC-w/2)-d1;
        yQl[3] = yC+h/2-a;
 	// position quotes' text
	xQt[0] = (xC-w/2)-2*d2;
	yQt[0] = yC-h/2+a;
	xQt[1] = (xC-w/2)-2*d2;
	yQt[1] = yC+h/2;
        // quote lines, initially b
        xQl[4] = (xC-b/2)-5; 
        yQl[4] = yC;
        xQl[5] = (xC-b/2);
        yQl[5] = yQl[4];
        xQl[10] = (xC+b/2); 
        yQl[10] = yQl[4];
	xQl[11] = (xC+b/2)+10;
	yQl[11] = yQl[4];
 	// position quotes' text
	xQt[2] = (xQl[10]+xQl[11])/2;
	yQt[2] = yQl[10];
    	// quote lines initially w and h
	xQl[6] = xC-w/2;
	yQl[6] = yC-h/2-d1;
	xQl[7] = xC+w/2;
	yQl[7] = yQl[6];
 	// position quotes' text
	xQt[3] = xC-3;
	yQt[3] = yC-h/2-d2;
        xQl[8] = xC+w/2+d1;
        yQl[8] = yC-h/2;
        xQl[9] = xC+w/2+d1;
        yQl[9] = yC+h/2;
 	// position quotes' text
	xQt[4] = xC+w/2+d2; 
	yQt[4] = yC;
        }
        
    public void seteCirclPar(double rad, double thick) {
       // The diameter 2*rad is scaled to fit minDimension less the margin.
       scale = (minDimension-(int)(50*Init.factor))/(2*rad);
       r = rad*scale;
       ac = thick*scale;
       // quote lines, initially a 
       xQl[0] = xC; 
       yQl[0] = yC; 
       xQl[1] = xC;
       yQl[1] = yC-ac;
       // position quotes' text
       xQt[0] = ((xQl[0]+xQl[1])/2)-8; 
       yQt[0] = (yQl[0]+yQl[1])/2; 
       // quote lines, initially r
       xQl[2] = xC;
       yQl[2] = yC;
       xQl[3] = xC+r;
       yQl[3] = yQl[2];
	// position quotes' text
       xQt[1] = ((xQl[2]+xQl[3])/2);  
       yQt[1] = yQl[2]+8;
       }
        	
    public void setProfileName(String s) {
        ProfileName = s;
        }
    
    public int getShape() { return shape;}
            
    public void paintComponent (Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D)g;
        g2.setPaint(color);
        if (shape == 0 || shape == 1) g2.fill(TPolygon);
        else {
            // The ring is a stroke of width r-ac on a circle of diameter r+ac, so it covers radii
            // ac to r; with r 100 and ac 20, the stroke is 80 wide on radius 60 and reaches from
            // 20 to 100.
            g2.setStroke(new BasicStroke ((float)(r-ac), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            circle.setFrame(xC-(r+ac)/2, yC-(r+ac)/2, r+ac, r+ac);
            g2.draw(circle);
            }
        //**********  quotes  *******
        g2.setPaint(Init.quoteColor);	    
        // Shape 0 shows only w and h, and shape 1 shows every polygon quote, with both thickness
        // quotes labelled a. Shape 2 resets the stroke first, because the ring stroke is still
        // set.
        switch (shape) {
            case 0: // only h and w
                    quoteLine.setLine(xQl[6], yQl[6], xQl[7], yQl[7]);
                    g2.draw(quoteLine);
                    g2.drawString(label[2], (int)xQt[3], (int)yQt[3]);
                    quoteLine.setLine(xQl[8], yQl[8], xQl[9], yQl[9]);
                    g2.drawString(label[3], (int)xQt[4], (int)yQt[4]);
                    g2.draw(quoteLine);                    
                    break;
            case 1: // full
		    quoteLine.setLine(xQl[0], yQl[0], xQl[1], yQl[1]);
                    g2.draw(quoteLine);
                    g2.drawString(label[0], (int)xQt[0], (int)yQt[0]);
                    quoteLine.setLine(xQl[2], yQl[2], xQl[3], yQl[3]);
                    g2.draw(quoteLine);
                    g2.drawString(label[0], (int)xQt[1], (int)yQt[1]);
                    quoteLine.setLine(xQl[4], yQl[4], xQl[5], yQl[5]);
                    g2.draw(quoteLine);
                    quoteLine.setLine(xQl[10], yQl[10], xQl[11], yQl[11]);
                    g2.draw(quoteLine);
                    g2.drawString(label[1], (int)xQt[2], (int)yQt[2]);
                    quoteLine.setLine(xQl[6], yQl[6], xQl[7], yQl[7]);
                    g2.draw(quoteLine);
                    g2.drawString(label[2], (int)xQt[3], (int)yQt[3]);
                    quoteLine.setLine(xQl[8], yQl[8], xQl[9], yQl[9]);
                    g2.drawString(label[3], (int)xQt[4], (int)yQt[4]);
                    g2.draw(quoteLine); 
                    // The profile name is drawn only for colour code 1, aligned with the left
                    // quotes near the bottom edge.
                    if (ProfileName != null && type == 1) {
                        g2.setPaint(color);
                        g2.drawString(ProfileName, (int)xQl[2], (int)(getHeight()-3*d1));
                        }
                    break;
            case 2: // a and r
                    g2.setStroke(new BasicStroke (0, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                    quoteLine.setLine(xQl[0], yQl[0], xQl[1], yQl[1]);
                    g2.drawString(label[0], (int)xQt[0], (int)yQt[0]);
                    g2.draw(quoteLine);
                    quoteLine.setLine(xQl[2], yQl[2], xQl[3], yQl[3]);
                    g2.drawString(label[4], (int)xQt[1], (int)yQt[1]);
                    g2.draw(quoteLine);
                }
        // The frame is drawn last, inset 5 pixels from the panel border.
        g2.setPaint(Init.SectFrameColorOn);
        g2.setStroke(frameStroke);
        rect.setFrame(5, 5, getWidth()-10, getHeight()-10);
        g2.draw(rect);	        
        }
            
    public static void main (String[] args) {
        JFrame frame = new JFrame ("provaSectionPicture");
        SectionPicture t = new SectionPicture (300, 300);
        t.setShape_Colors(1, 0);
        t.setPolygonPar(0.6, 1.0, 0.1, 0.1, false);
        frame.getContentPane().setLayout(new FlowLayout());
        frame.getContentPane().add(t);
        frame.pack();
        frame.show();
        }  
    }
