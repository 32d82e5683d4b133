/*
 * Shows a modal dialog for choosing the drawing grid's pixel spacing from three presets and a
 * meters-per-unit scale from eight values, and applies each choice at once. The constructor maps
 * the grid's current unit onto the nearest preset and the current scale onto a listed value. It
 * then builds both rows and an OK button, and blocks in setVisible(true) until OK disposes the
 * dialog. Selection changes reach itemStateChanged, which updates the shared Grid and Scale
 * objects and repaints the first drawing area. Once a model or a node exists, both rows show fixed
 * combos that have no listener.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JLabel;

class GridScale_InternalFrame extends JDialog implements ActionListener, ItemListener {
	static GridScale_InternalFrame instance = null; 
	Grid grid;
	String[] label_griddensity ={ 
		ProgramStrings.getLabelGrid(0), 
		ProgramStrings.getLabelGrid(1),
		ProgramStrings.getLabelGrid(2)};
	/**
	 * Preset spacings in pixels, scaled by Init.factor. The constructor overwrites one entry with
	 * the grid's actual unit, so the values can differ from dialog to dialog.
	 */
	int[] pixels = {(int) (10*Init.factor), (int) (14*Init.factor), (int) (16*Init.factor)};
	JComboBox grid_combo = new JComboBox(label_griddensity);
		
	Scale scale;
	/**
	 * Static, so every dialog shares it. itemStateChanged reorders it so that slot 0 holds the
	 * last chosen scale, and the locked scale row shows that slot.
	 */
	static String[] label_metersProUnit = {"0.02", "0.05", "0.1", "0.2", "0.5", "1.0", "2.0", "5.0"};
	JComboBox scale_combo;
	
	JDesktopPane desk  = new JDesktopPane();
	JButton  ok = new JButton("OK");
	Dimension dim = new Dimension(Init.Grid_InternalFrame_width / 2, Init.Grid_InternalFrame_height / 3);
	Dimension dimP = new Dimension(Init.Grid_InternalFrame_width , Init.Grid_InternalFrame_height / 3);
	EasyStatics parent;
	
	public GridScale_InternalFrame(Grid grid,
						   Scale scale,
			EasyStatics parent)
	{
		// The dialog is modal, so the setVisible(true) at the end of the constructor does not
		// return until OK disposes it.
		super(parent, ProgramStrings.getLabelGrid(5), true);
		this.setLocation((int)(400*Init.factor), (int)(200*Init.factor));
		this.setContentPane(desk);
		getContentPane().setBackground(Init.InternalFrameBackground);
		
		
		this.grid = grid;
		this.scale = scale;
		this.parent = parent;

		/***************************************************************/
		/* grid density selector */
		/***************************************************************/
		int grid_density_index = 0;
		// Midpoints between neighbouring presets split the unit range into three bands. The preset
		// of the matching band is replaced by the exact unit, so choosing it again keeps that
		// value. With factor 1, presets 10, 14 and 16 give bounds 12 and 15, so a unit of 13
		// selects index 1 and pixels[1] becomes 13. A negative unit matches no band and leaves
		// index 0 and the presets unchanged.
		if (grid.getunit()>= 0 && grid.getunit()< (pixels[0]+pixels[1])/2) {
			pixels[0] = grid.getunit();
			grid_density_index = 0;
		}else if (grid.getunit()>= (pixels[0]+pixels[1])/2 && grid.getunit()< (pixels[1]+pixels[2])/2) {
			pixels[1] = grid.getunit();
			grid_density_index = 1;
		}else if (grid.getunit()>= (pixels[1]+pixels[2])/2) {
			pixels[2] = grid.getunit();
			grid_density_index = 2;
		}
		// The index is selected before the listener is added, so the initial selection does not
		// reach itemStateChanged.
		grid_combo.setSelectedIndex(grid_density_index); 
		grid_combo.addItemListener(this);
		
		Box griddensity_Panel = new Box(BoxLayout.X_AXIS);
		griddensity_Panel.setBackground(Init.InternalFrameBackground);
		JLabel griddensity_Label = new JLabel(ProgramStrings.getLabelGrid(3));
		griddensity_Label.setPreferredSize(dim);
		griddensity_Label.setMinimumSize(dim);
		griddensity_Label.setMaximumSize(dim);
		griddensity_Label.setBackground(Init.InternalFrameBackground);
		griddensity_Panel.add(griddensity_Label);
		// The grid can be edited only while no model and no node exist. Otherwise a separate local
		// combo holding just the current unit is shown; it has no listener, and the field combo is
		// never added.
		if ((Control.numberOfModels == 0)
			&& Control.models_nodes[0].size() ==0){
			grid_combo.setPreferredSize(dim);
			grid_combo.setMinimumSize(dim);
			grid_combo.setMaximumSize(dim);
			griddensity_Panel.add(grid_combo);
		}else{
			String[] label_griddensity = {grid.getunit()+""};
			JComboBox grid_combo = new JComboBox(label_griddensity);
			grid_combo.setPreferredSize(dim);
			grid_combo.setMinimumSize(dim);
			grid_combo.setMaximumSize(dim);
			griddensity_Panel.add(grid_combo); 
		}
		
		
		/***************************************************************/
		/* scale selector */
		/***************************************************************/		
		String tempLabel = MyFormat.DoubleToString(scale.scale() * pixels[grid_density_index], 5);
		// The meters-per-unit value is recovered as scale() times the chosen pixel spacing,
		// rounded to 5 digits, and compared numerically with the labels. If no label matches, the
		// first entry stays selected.
		scale_combo = new JComboBox(label_metersProUnit);
		int i_scale = 0;
		for (int i=0; i<label_metersProUnit.length; i++) {
			if (Double.parseDouble(tempLabel) ==  Double.parseDouble(label_metersProUnit[i])) {
				i_scale = i;
				break;
			}
		}
			scale_combo.setSelectedIndex(i_scale);
			scale_combo.addItemListener(this);
		
		Box scale_Panel = new Box(BoxLayout.X_AXIS);
		scale_Panel.setBackground(Init.InternalFrameBackground);
		JLabel scale_Label = new JLabel(ProgramStrings.getLabelGrid(4));
		scale_Label.setPreferredSize(dim);
		scale_Label.setMinimumSize(dim);
		scale_Label.setMaximumSize(dim);
		scale_Label.setBackground(Init.InternalFrameBackground);
		scale_Panel.add(scale_Label);
	
		// In the locked case only slot 0 of the static array is shown, which is the value the
		// latest scale choice in any dialog swapped there.
		if ((Control.numberOfModels == 0)
			&& Control.models_nodes[0].size() ==0){
			scale_combo.setPreferredSize(dim);
			scale_combo.setMinimumSize(dim);
			scale_combo.setMaximumSize(dim);
			scale_Panel.add(scale_combo); 
		}else{
			String[] label_metersProUnit = {GridScale_InternalFrame.label_metersProUnit[0]};
			JComboBox scale_combo = new JComboBox(label_metersProUnit);
			scale_combo.setPreferredSize(dim);
			scale_combo.setMinimumSize(dim);
			scale_combo.setMaximumSize(dim);
			scale_Panel.add(scale_combo); 
		}
		
		/***************************************************************/
		// finish
		
		
		ok.setPreferredSize(dimP);
		ok.setMinimumSize(dimP);
		ok.setMaximumSize(dimP);
		ok.setBackground(Init.InternalFrameBackground);
		ok.addActionListener(this);
		Box ok_Panel = new Box(BoxLayout.X_AXIS);
		ok_Panel.add(ok);
		Box back = new Box(BoxLayout.Y_AXIS);
		back.setBackground(Init.InternalFrameBackground);
		back.add(griddensity_Panel);
		back.add(scale_Panel);
		back.add(ok_Panel);
		desk.setLayout(new BorderLayout(0, 0));
		desk.add(back, BorderLayout.CENTER);
		// pack sizes the dialog from the fixed preferred sizes before it is shown.
		this.pack();
		this.setVisible(true);
		
	}
	
	public void actionPerformed(ActionEvent e) 
	{
		// Hiding and disposing ends the modal wait, so the constructor returns to its caller.
		if (e.getSource() == ok) {
			this.setVisible(false);
			this.dispose();
		}
	}

	public void itemStateChanged(ItemEvent e) {
		// the grid cannot be changed once models exist; a choice fires DESELECTED and SELECTED, only SELECTED counts
		if(Control.numberOfModels!=0 || e.getStateChange()!=ItemEvent.SELECTED) {
			return;
		}

		if (e.getSource() == grid_combo) {
			// pixels[0] stays as the result if the selected label matches no entry.
			int unitlength = pixels[0];
			for (int i=0; i<label_griddensity.length;i++) {
				if (((String)grid_combo.getSelectedItem()).equals(label_griddensity[i]))  {
					unitlength = pixels[i];
					break;
				}
			}
			// Order matters: the buffer is reset and the new unit set before the origin and the
			// grid points are recomputed from it.
			grid.reset_bufferedImage();
			grid.setunit(unitlength);
			grid.adjustpY0();
			grid.set_Grid_points();
			grid.setpX0pY0Init();
			// The scale keeps its meters-per-unit value and is recomputed for the new pixel
			// spacing.
			double s = Double.parseDouble((String)scale_combo.getSelectedItem());
			scale.setScale(s, unitlength);
		}

		if (e.getSource() == scale_combo) {
			int unit = grid.getunit();
			double s = Double.parseDouble((String)scale_combo.getSelectedItem());
			String s2 = label_metersProUnit[0];
			// The chosen value is swapped into slot 0 of the static array, which outlives this
			// dialog. It is looked up there, since earlier choices in this dialog have moved the
			// entries away from the combo's order.
			int i = 0;
			while (!label_metersProUnit[i].equals(scale_combo.getSelectedItem())) i++;
			label_metersProUnit[0] = (String)scale_combo.getSelectedItem();
			label_metersProUnit[i] = s2;
			scale.setScale(s, unit);
		}
		((DrawingArea) parent.drawingareas().elementAt(0)).repaint();
	}
}
