/*
 * Modal login dialog that checks a user name and password before opening a server document list
 * for reading or the save dialog for writing. A guest entry is accepted locally; any other name is
 * looked up line by line in the chosen group's user list on the server, and the password on the
 * same line of the group's password list must match. On success the name, group and a permission
 * line read from the server are stored on the FileMenu before the next dialog opens. Every path
 * through the button handler closes and disposes the dialog.
 */
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class EntryDataFrame extends JDialog implements ActionListener {
    
    EasyStatics parent;
    String UserGroup;
    String Password;
    String UserName;
    /**
     * access collects the result of both checks; it is reset between the user lookup and the
     * password comparison, so only the password step decides.
     */
    boolean access = false;
    /**
     * The only selectable group; its name becomes part of the server paths.
     */
    String[] groups = {"Mustergruppe"};
    JComboBox usersGroupsList = new JComboBox(groups);
    JButton userConnect = new JButton(ProgramStrings.getLabelServer(9));
    JPanel[] panels = new JPanel[4];
    JLabel password = new JLabel(ProgramStrings.getLabelServer(6));
    JLabel username = new JLabel(ProgramStrings.getLabelServer(7));
    JLabel usergroup = new JLabel(ProgramStrings.getLabelServer(8));
    JPasswordField passwordText = new JPasswordField(1);
    JTextField usernameText = new JTextField(1);
    /**
     * Dialog size scales with Init.factor; each row is a sixth of the height, and labels and
     * fields take half the width.
     */
    int width = (int) (300.0 * Init.factor);
    int height = (int) (120.0 * Init.factor);
    FileMenu fileMenu;
    /**
     * Chooses the follow-up: true opens the document list, false the save dialog.
     */
    boolean read;
    
    public EntryDataFrame(EasyStatics parent, FileMenu fileMenu, boolean read) {
        
        // Modal, so show() at the end blocks the caller until the dialog is disposed.
        super(parent, ProgramStrings.getLabelServer(16), true);
        this.parent = parent;
        this.fileMenu = fileMenu;
        this.read = read;

        // One grid row per panel: user name, password, group and the connect button.
        getContentPane().setLayout(new GridLayout(panels.length, 1, 0, 0));
        setLocation((int) (100.0 * Init.factor), (int) (100.0 * Init.factor));
        
        for (int i = 0; i < panels.length; i++) {
            panels[i] = new JPanel();
            panels[i].setBackground(Init.InternalFrameBackground);
            panels[i].setLayout(new BoxLayout(panels[i], BoxLayout.X_AXIS));
            panels[i].setPreferredSize(new Dimension(width, height / 6));
        }
        
        password.setPreferredSize(new Dimension(width / 2, height / 6));
        username.setPreferredSize(new Dimension(width / 2, height / 6));
        usergroup.setPreferredSize(new Dimension(width / 2, height / 6));
        passwordText.setPreferredSize(new Dimension(width / 2, height / 6));
        // Both fields start filled with guest, so pressing connect unchanged takes the guest
        // branch.
        passwordText.setEchoChar('*');
        passwordText.setText("guest");
        usernameText.setPreferredSize(new Dimension(width / 2, height / 6));
        usernameText.setText("guest");
        usersGroupsList.setPreferredSize(new Dimension(width / 2, height / 6));
        panels[0].add(username);
        panels[0].add(usernameText);
        panels[1].add(password);
        panels[1].add(passwordText);
        panels[2].add(usergroup);
        panels[2].add(usersGroupsList);
        userConnect.setPreferredSize(new Dimension(2 * width, height / 6));
        userConnect.addActionListener(this);
        panels[3].add(userConnect);
        for (int i = 0; i < panels.length; i++) {
            getContentPane().add(panels[i]);
        }
        pack();
        show();
    }
    
    public void actionPerformed(ActionEvent e) {
        
        if (e.getSource() == userConnect) {
            
            UserGroup = (String) usersGroupsList.getSelectedItem();
            UserName = usernameText.getText().trim();
            
            // matches takes a regular expression, but guest has no metacharacters, so this acts as
            // whole-string equality after trimming.
            if (UserName.matches("guest")) {
                Password = new String(passwordText.getPassword()).trim();
                if (Password.matches("guest")) {
                    access = true;
                }
                // When saving, a guest only gets an information message and the dialog closes
                // whatever the password was.
                if (!read) {
                    JOptionPane.showMessageDialog(getContentPane(), ProgramStrings.getLabelServer(17), ProgramStrings.getLabel1(36), JOptionPane.INFORMATION_MESSAGE);
                    setVisible(false);
                    dispose();
                    return;
                } else {
                    if (!access) {
                        JOptionPane.showMessageDialog(getContentPane(), ProgramStrings.getLabelServer(12), ProgramStrings.getLabelServer(15), JOptionPane.INFORMATION_MESSAGE);
                        setVisible(false);
                        dispose();
                        return;
                    } else {
                        // Guest reading opens the list with empty group and user strings.
                        new DokumentsListFromServer(parent, fileMenu, true, "", "");
                        setVisible(false);
                        dispose();
                        return;
                    }
                }
                
            } else {
                
                /// Das 1. Mal: Benutzerliste lesen
                System.out.println(" PREPARE FOR ACCESS 0");
                // the user's line in the user list; the password list has the user's password on the same line
                int userLine = 0;
                // userLine ends as the zero-based index of the first line equal to the name; e.g.
                // a name on the third line gives 2.
                try {
                    URLConnection connection = (new URL("http://files.example/" + UserGroup + "/PasswordsAndUsers/Users")).openConnection();
                    BufferedReader input = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String inputLine;
                    while ((inputLine = input.readLine()) != null) {
                        if (UserName.equals(inputLine.trim())) {
                            access = true;
                            break;
                        }
                        userLine++;
                    }
                    input.close();
                } catch (MalformedURLException e1) {
                    System.out.println(e1.toString());
                } catch (IOException e1) {
                    System.out.println(e1.toString());
                    // the server cannot be reached
                    JOptionPane.showMessageDialog(getContentPane(), ProgramStrings.getLabelServer(11), ProgramStrings.getLabelServer(16), JOptionPane.ERROR_MESSAGE);
                    setVisible(false);
                    dispose();
                    return;
                }
                
                if (access) { /// user bekannt -> ok
                    
                    /// Das 2. Mal
                    access = false;
                    // lese passwort-liste: only the password on the user's own line counts
                    Password = new String(passwordText.getPassword()).trim();
                    // The password list is read only up to line userLine; if it has fewer lines,
                    // access stays false.
                    try {
                        URLConnection connection = (new URL("http://files.example/" + UserGroup + "/PasswordsAndUsers/Passwords")).openConnection();
                        BufferedReader input = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        String inputLine;
                        for (int i = 0; (inputLine = input.readLine()) != null; i++) {
                            if (i == userLine) {
                                access = Password.equals(inputLine.trim());
                                break;
                            }
                        }
                        input.close();
                    } catch (MalformedURLException e1) {
                        System.out.println(e1.toString());
                    } catch (IOException e1) {
                        // A read failure here leaves access false, so it ends in the denial
                        // message rather than the unreachable-server one.
                        System.out.println(e1.toString());
                    }
                    
                }
                
                if (!access) {
                    JOptionPane.showMessageDialog(getContentPane(), ProgramStrings.getLabelServer(12), ProgramStrings.getLabelServer(15), JOptionPane.INFORMATION_MESSAGE);
                    setVisible(false);
                    dispose();
                    return;
                }
                
                // Name and group reach the FileMenu only after both checks pass.
                fileMenu.UserName = UserName;
                fileMenu.UserGroup = UserGroup;
                
                /// Das 3.te Mal: Berechtigung lesen
                try {
                    // Permission is taken from the first line only; a failed or empty read leaves
                    // the previous Permission unchanged.
                    URLConnection connection = (new URL("http://files.example/" + UserGroup + "/" + UserName + "/Permission")).openConnection();
                    BufferedReader input = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String inputLine;
                    if ((inputLine = input.readLine()) != null) {
                        fileMenu.Permission = inputLine.trim();
                    }
                    input.close();
                } catch (MalformedURLException e1) {
                } catch (IOException e1) {
                }
                
                // Non-guest users get their group and name passed on, unlike the guest branch.
                if (read) {
                    new DokumentsListFromServer(parent, fileMenu, false, UserGroup, UserName);
                } else
                    new SaveOnServer(parent, fileMenu, UserGroup, UserName);
            }
            
            setVisible(false);
            dispose();
            return;
            
        }
        
    }
    
}
