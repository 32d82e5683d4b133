/*
 * Builds a fixed horizontal toolbar of four side-by-side groups and decides which of the
 * components registered in each group are shown. Callers first register components per group with
 * addToContainer, which only stores them in that group's Vector. dispose or disposeForStress then
 * adds them to the group's panel, and dispose2 later only toggles their visibility and selection.
 * Solver-output and state buttons appear according to their flag bits ANDed with
 * Control.SolverOutputBits and Control.StatesBits. The bar observes Preferences, so a preference
 * notification refreshes the output mask and reruns dispose2.
 */
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

class TopToolBar
extends JToolBar
implements Observer
{
    /**
     * panel[i] is the visible box for group i and Container[i] lists the components registered for
     * it; the two arrays share indexes and both hold four entries.
     */
    JPanel[] panel;
    Vector[] Container;
    public TopToolBar()
    {
        panel = new JPanel[4];
        Container = new Vector[4];
        Preferences.getInstance().addObserver(this);
        setBackground(Init.SolverToolBarColor);
        setFloatable(false);
        setOrientation(HORIZONTAL);
        for(int i = 0; i < Container.length; i++)
        {
            Container[i] = new Vector();
            panel[i] = new JPanel();
            panel[i].setLayout(new BoxLayout(panel[i], BoxLayout.X_AXIS));
            panel[i].setBackground(Init.SolverToolBarColor);
            add(panel[i]);
            // Separators go only between groups, so four panels get three. Their size scales with
            // Init.factor: a factor of 1.5 gives 22 by 45 pixels after truncation.
            if(i < Container.length - 1)
                addSeparator(new Dimension((int)(15 * Init.factor), (int)(30 * Init.factor)));
        }

    }
    
    /**
     * The index must lie in 0 to 3. The component stays off screen until a dispose method places
     * it.
     */
    public void addToContainer(int i, JComponent comp)
    {
        Container[i].add(comp);
    }

    /**
     * Adds each registered component to its group panel in registration order. Classes are matched
     * by exact runtime class name, so a subclass of either button type falls into the last branch
     * and is always shown.
     */
    public void dispose()
    {
        setPreferredSize(new Dimension(Init.drawingArea_width, (int)(30 * Init.factor)));
        for(int i = 0; i < Container.length; i++)
        {
            for(int j = 0; j < Container[i].size(); j++)
            {
                JComponent comp = (JComponent)Container[i].elementAt(j);
                String name = Container[i].elementAt(j).getClass().getName();
                if(name.equals("SolverOutputJButton"))
                {
                    // An output button is placed only if it shares a bit with the mask. Flag 4
                    // with mask 6 gives 4 and is shown; flag 1 with mask 6 gives 0 and is left out
                    // of the panel.
                    if((((SolverOutputJButton)comp).flag() & Control.SolverOutputBits) > 0)
                    {
                        comp.setVisible(true);
                        panel[i].add(comp);
                        panel[i].validate();
                    }
                } else
                if(name.equals("StateJButton"))
                {
                    // A flag of -1 marks a state button that is shown whatever StatesBits holds.
                    if((((StateJButton)comp).flag() & Control.StatesBits) > 0 || ((StateJButton)comp).flag() == -1)
                    {
                        comp.setVisible(true);
                        panel[i].add(comp);
                        panel[i].validate();
                    }
                } else
                {
                    comp.setVisible(true);
                    panel[i].add(comp);
                    panel[i].validate();
                }
            }

        }

    }

    /**
     * Re-applies the masks without adding anything to the panels, so components must already sit
     * there from dispose or disposeForStress. Everything is first hidden and deselected, then
     * shown again in one of two ways chosen by Control.prefMode.
     */
    public void dispose2()
    {
        setPreferredSize(new Dimension(Init.drawingArea_width, (int)(30 * Init.factor)));
        deselectAllButtons();
        for(int i = 0; i < panel.length; i++)
        {
            for(int j = 0; j < Container[i].size(); j++)
            {
                JComponent comp = (JComponent)Container[i].elementAt(j);
                comp.setVisible(false);
                comp.validate();
            }

            panel[i].validate();
        }

        for(int i = 0; i < Container.length; i++)
        {
            for(int j = 0; j < Container[i].size(); j++)
            {
                JComponent comp = (JComponent)Container[i].elementAt(j);
                String name = Container[i].elementAt(j).getClass().getName();
                if(name.equals("SolverOutputJButton"))
                {
                    // Normal mode shows only the buttons that match the mask. Preference mode
                    // shows every button and turns the match into its selected state instead.
                    if(!Control.prefMode)
                    {
                        if((((SolverOutputJButton)comp).flag() & Control.SolverOutputBits) > 0)
                        {
                            System.out.println(" Button active " + ((SolverOutputJButton)comp).flag());
                            comp.setVisible(true);
                        }
                    } else
                    {
                        if((((SolverOutputJButton)comp).flag() & Control.SolverOutputBits) > 0)
                            ((SolverOutputJButton)comp).setSelected(true);
                        else
                            ((SolverOutputJButton)comp).setSelected(false);
                        comp.setVisible(true);
                    }
                } else
                if(name.equals("StateJButton"))
                {
                    if(!Control.prefMode)
                    {
                        if((((StateJButton)comp).flag() & Control.StatesBits) > 0 || ((StateJButton)comp).flag() == -1)
                            comp.setVisible(true);
                    } else
                    {
                        // In preference mode a -1 state button is always selected, in line with
                        // its always-shown rule in normal mode.
                        if(((StateJButton)comp).flag() != -1)
                            if((((StateJButton)comp).flag() & Control.StatesBits) > 0)
                                ((StateJButton)comp).setSelected(true);
                            else
                                ((StateJButton)comp).setSelected(false);
                        else
                            ((StateJButton)comp).setSelected(true);
                        comp.setVisible(true);
                    }
                } else
                {
                    comp.setVisible(true);
                }
            }

        }

        // Lays out the whole toolbar again after the visibility changes.
        validate();
    }

    /**
     * Clears selection only on components whose runtime class name is exactly SolverOutputJButton
     * or StateJButton; all others are left as they are.
     */
    public void deselectAllButtons()
    {
        for(int i = 0; i < Container.length; i++)
        {
            for(int j = 0; j < Container[i].size(); j++)
            {
                JComponent comp = (JComponent)Container[i].elementAt(j);
                String name = Container[i].elementAt(j).getClass().getName();
                if(name.equals("SolverOutputJButton"))
                    ((SolverOutputJButton)comp).setSelected(false);
                else
                if(name.equals("StateJButton"))
                    ((StateJButton)comp).setSelected(false);
            }

        }

    }

    /**
     * Same placement as dispose, except that output buttons get no mask test and are always shown,
     * and the preferred size is not reset.
     */
    public void disposeForStress()
    {
        for(int i = 0; i < Container.length; i++)
        {
            for(int j = 0; j < Container[i].size(); j++)
            {
                JComponent comp = (JComponent)Container[i].elementAt(j);
                String name = Container[i].elementAt(j).getClass().getName();
                if(name.equals("StateJButton"))
                {
                    if((((StateJButton)comp).flag() & Control.StatesBits) > 0 || ((StateJButton)comp).flag() == -1)
                    {
                        comp.setVisible(true);
                        panel[i].add(comp);
                        panel[i].validate();
                    }
                } else
                {
                    comp.setVisible(true);
                    panel[i].add(comp);
                }
            }

        }

    }

    /**
     * Hides and detaches every registered component, then empties each group list, so components
     * must be registered again before the next dispose. The version panel is not touched.
     */
    public void removeAllElements()
    {
        for(int i = 0; i < Container.length; i++)
        {
            for(int j = 0; j < Container[i].size(); j++)
            {
                JComponent comp = (JComponent)Container[i].elementAt(j);
                comp.setVisible(false);
                panel[i].remove(comp);
            }

            Container[i].removeAllElements();
            panel[i].validate();
        }

    }

    void addVersionAndLogo()
    {
        JPanel version_Logo_panel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        String Text = "";
        switch(Init.Language)
        {
        case 'D':
            Text = Init.Version[1];
            break;

        case 'E':
            Text = Init.Version[0];
            break;

        case 'I':
            Text = Init.Version[2];
            break;

        case 'F':
            Text = Init.Version[3];
            break;
        }
        JLabel label = new JLabel(Text);
        version_Logo_panel.add(label);
        add(version_Logo_panel);
    }

    public void update(Observable arg0, Object arg1)
    {
        // Only Preferences notifications act. The new output mask is copied into Control before
        // dispose2 reads it.
        if(arg0 instanceof Preferences)
        {
            Control.SolverOutputBits = Preferences.getInstance().solverOutputBits();
            dispose2();
        }
    }

}
