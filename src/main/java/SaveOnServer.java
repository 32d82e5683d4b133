import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 *  a dialog to save the document on the server: into the own Personal folder or into the
 *  Received folder of another user of the group. The server adds the name to the folder's Log,
 *  where DokumentsListFromServer finds it.
 */
public class SaveOnServer extends JDialog implements ActionListener
{
   String groupName, userName;
   FileMenu fileMenu;
   /**
    * The other users of the group, one per line of the group's Users file.
    */
   Vector usersDoc;

   JTextField nameText;
   JList usersList;
   JScrollPane usersPane;
   JButton personalButton, sendButton;

 public SaveOnServer (EasyStatics parent, FileMenu fileMenu, String groupName, String userName){
         super (parent,ProgramStrings.getLabel1(36),true);
         setLocation ((int)(100*Init.factor), (int)(100*Init.factor));

         this.fileMenu = fileMenu;
         this.groupName = groupName;
         this.userName = userName;

         usersDoc = readLines("http://files.example/"+groupName+"/PasswordsAndUsers/Users");
         if (usersDoc == null){
            JOptionPane.showMessageDialog(parent, ProgramStrings.getLabelServer(11), ProgramStrings.getLabel1(36), JOptionPane.ERROR_MESSAGE);
            dispose();
            return;
         }
         usersDoc.remove(userName);

         // the name of the document, by default the name of the open file
         nameText = new JTextField(fileMenu.filename == null ? "" : new File(fileMenu.filename).getName());
         nameText.setPreferredSize (new Dimension ((int)(230*Init.factor),(int)(20*Init.factor)));
         personalButton = new JButton(ProgramStrings.getLabel1(36));
         personalButton.setBackground(Init.InternalFrameBackground);
         personalButton.setPreferredSize (new Dimension ((int)(230*Init.factor),(int)(20*Init.factor)));
         personalButton.addActionListener(this);
         usersList = new JList (usersDoc);
         usersList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
         usersPane = new JScrollPane(usersList);
         usersPane.setBackground(Init.InternalFrameBackground);
         usersPane.setPreferredSize (new Dimension ((int)(230*Init.factor),(int)(70*Init.factor)));
         sendButton = new JButton(ProgramStrings.getLabelServer(5));
         sendButton.setBackground(Init.InternalFrameBackground);
         sendButton.setPreferredSize (new Dimension ((int)(230*Init.factor),(int)(20*Init.factor)));
         sendButton.addActionListener(this);

         getContentPane().setLayout(new BoxLayout(getContentPane(),BoxLayout.Y_AXIS));
         getContentPane().add(nameText);
         getContentPane().add(personalButton);
         getContentPane().add(usersPane);
         getContentPane().add(sendButton);
         // modal: the constructor returns when the dialog is closed
         pack();setVisible(true);
        }

	/**
	 * The trimmed, non-empty lines of a text file on the server, or null if it cannot be read.
	 */
	Vector readLines (String url){
		Vector lines = new Vector(5,5);
		try{
			BufferedReader in = new BufferedReader (new InputStreamReader (new URL(url).openConnection().getInputStream()));
			String line;
			while ((line=in.readLine())!=null){
				if (line.trim().length()>0) lines.add(line.trim());
			}
			in.close();
		} catch (IOException ex) {System.out.println(ex.toString()); return null;}
		return lines;
	}

	/**
	 * Sends the document (the bytes of a .est file) by HTTP PUT; true if the server took it.
	 */
	boolean upload (String path){
		byte[] b = fileMenu.readWrite.writeState();
		if (b == null) return false;
		try{
			HttpURLConnection con = (HttpURLConnection) new URL("http://easystatics.example/"+path).openConnection();
			con.setRequestMethod("PUT");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/octet-stream");
			OutputStream os = con.getOutputStream();
			os.write(b);
			os.close();
			int code = con.getResponseCode();
			con.disconnect();
			return code >= 200 && code < 300;
		} catch (IOException ex) {System.out.println(ex.toString()); return false;}
	}

	public void actionPerformed(ActionEvent ev){
		String folder = null;
		if (ev.getSource()==personalButton)
			folder = groupName+"/"+userName+"/Personal/";
		if (ev.getSource()==sendButton){
			int i = usersList.getSelectedIndex();
			// nothing happens until a user is chosen
			if (i<0) return;
			folder = groupName+"/"+usersDoc.elementAt(i)+"/Received/";
		}
		// the name becomes part of the URL
		String name = nameText.getText().trim().replace(' ','_');
		if (name.length()==0) return;
		if (!name.endsWith(fileMenu.extension[0])) name += fileMenu.extension[0];

		Vector log = readLines("http://easystatics.example/"+folder+"Log");
		if (log != null && log.contains(name) && JOptionPane.showConfirmDialog(this, ProgramStrings.getLabel1(33),
				ProgramStrings.getLabel1(34), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;
		if (!upload(folder+name))
			JOptionPane.showMessageDialog(this, ProgramStrings.getLabelServer(0), ProgramStrings.getLabel1(36), JOptionPane.ERROR_MESSAGE);
		setVisible(false);
		dispose();
	}
}
//END_OF_CLASS SaveOnServer
