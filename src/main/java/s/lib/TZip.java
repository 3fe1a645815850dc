package s.lib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Utilit嫫io de Zip.
 *
 * @see ZipFile
 */
public class TZip {

    /**
     * Refer麩cia do ZIP quando este n蟯 foi criado por esta aplica誽o.
     */
    private ZipFile _zipFile;

    /**
     * Arquivos a serem zipados. (Apenas se o ZIP n蟯 for Re-Aberto).
     */
    ArrayList<File> _files = new ArrayList<>();

    /**
     * Nome de cada arquivo dentro do zip: o caminho relativo ao diretorio adicionado.
     */
    private final HashMap<File, String> _entryNames = new HashMap<>();

    /**
     * Variaval que guarda a refer麩cia do arquivo ZIP criado.
     */
    private File _createdZipFile;

    /**
     * Construtor para uso com sistemas j?compactados pois necess儕ia do ZipFile.
     * 
     * @param aFile
     *
     * @see ZipFile
     */
    public TZip(File aFile) {
        try {
            // On failure _zipFile stays null, and extractTo then throws NullPointerException.
            _zipFile = new ZipFile(aFile);
        } catch (IOException ex) {
            _zipFile = null;
            Logger.getLogger(TZip.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Construtor vazio para uso na cria誽o de um Zip
     * 
     * @see #addFile(java.io.File) 
     * @see #zipTo(java.lang.String) 
     */
    public TZip() {
    }

    /**
     * Descompacta o arquivo para a pasta
     *
     * @param folder_
     * @throws IOException
     *
     * @see ZipEntry
     */
    public final void extractTo(String folder_) throws IOException {
        // A null or empty folder extracts relative to the working directory.
        if (folder_ != null && !folder_.equals("")) {
            File folder = new File(folder_);
            if (!folder.exists()) {
                folder.mkdirs();
            }
        }

        Enumeration<? extends ZipEntry> entries = _zipFile.entries();
        while (entries.hasMoreElements()) {
            internalExtractTo(entries.nextElement(), _zipFile, folder_);
        }
    }

    /**
     * M俦odo interno de funcionamento.
     *
     * @param zipEntry
     * @param zipFile
     * @param folder_
     * @throws IOException
     *
     * @see ZipEntry
     * @see ZipFile#getInputStream(java.util.zip.ZipEntry)
     * @see FileOutputStream
     */
    private void internalExtractTo(ZipEntry zipEntry, ZipFile zipFile, String folder_) throws IOException {
        String path = "";
        if (folder_ != null) {
            if (!folder_.isEmpty()) {
                path = folder_ + (folder_.endsWith("/") ? "" : "/");
            }
        }
        File targetFile = new File(path + zipEntry.getName());
        // Canonical paths resolve ".." and links before the check. With folder "out", the entry
        // "../x.txt" falls outside and throws before anything is written for it. Path.startsWith
        // compares whole components, so "out2" does not pass for base "out". Entries extracted
        // earlier stay on disk.
        File baseFolder = new File(path.isEmpty() ? "." : path).getCanonicalFile();
        if (!targetFile.getCanonicalFile().toPath().startsWith(baseFolder.toPath())) {
            throw new IOException("Zip entry outside of target folder: " + zipEntry.getName());
        }
        if (zipEntry.isDirectory()) {
            targetFile.mkdirs();
            return;
        }
        // getAbsoluteFile ensures a parent exists: "a.txt" extracted with no folder has no parent
        // as a relative file.
        targetFile.getAbsoluteFile().getParentFile().mkdirs();
        try (InputStream inputStream = zipFile.getInputStream(zipEntry);
                OutputStream outStream = new FileOutputStream(targetFile)) {

            byte[] buffer = new byte[8192];

            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, bytesRead);
            }
        }
    }

    /**
     * Adiciona o arquivo para ser zipado.
     * Diret嶽ios s緌 adicionados recursivamente.
     *
     * @param file_
     */
    public void addFile(File file_) {
        if (file_ == null || !file_.exists()) {
            // A null file and a missing file both throw UnsupportedOperationException.
            throw new UnsupportedOperationException(file_ == null ? "Null files not supported" : "Only existing files.");
        }

        if (file_.isDirectory()) {
            File[] array = file_.listFiles();
            // listFiles returns null when the folder cannot be read.
            if (array == null) {
                throw new UnsupportedOperationException("Only readable folders.");
            }
            for (File f : array) {
                // Counting before the recursion makes the subList below cover exactly the files f
                // added.
                int first = _files.size();
                addFile(f);
                // os arquivos de um subdiretorio ficam sob o nome dele
                if (f.isDirectory()) {
                    // Names build up as the recursion unwinds. For addFile(docs),
                    // docs/sub/deep/c.txt becomes "deep/c.txt" inside sub, then "sub/deep/c.txt";
                    // the top folder's own name is never included. Equal names from separate
                    // addFile calls make putNextEntry throw a ZipException.
                    for (File added : _files.subList(first, _files.size())) {
                        _entryNames.put(added, f.getName() + "/" + _entryNames.get(added));
                    }
                }
            }
        } else {
            _files.add(file_);
            _entryNames.put(file_, file_.getName());
        }
    }

    /**
     * Cria o arquivo ZIP com base nos dados/path fornecido.
     *
     * @param zipName_ - path do arquivo. N蟯 precisa de .zip no final dele.
     * @return
     * @throws FileNotFoundException
     * @throws IOException
     *
     * @see FileOutputStream
     * @see ZipOutputStream
     */
    public File zipTo(String zipName_) throws FileNotFoundException, IOException {
        String zipName;
        // Only the last name is checked: "out" becomes "out.zip", "a.b.c" becomes "a.b.zip", and
        // "dir.v2/out" becomes "dir.v2/out.zip".
        if (new File(zipName_).getName().contains(".")) {
            if (zipName_.endsWith(".zip")) {
                zipName = zipName_;
            } else {
                int index = zipName_.lastIndexOf(".");
                zipName = zipName_.substring(0, index) + ".zip";
            }
        } else {
            zipName = zipName_ + ".zip";
        }

        File parent = new File(zipName).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // An existing file with this name is overwritten.
        try (FileOutputStream fos = new FileOutputStream(zipName);
                ZipOutputStream zipOut = new ZipOutputStream(fos)) {
            for (File fileToZip : _files) {
                try (FileInputStream fis = new FileInputStream(fileToZip)) {
                    zipOut.putNextEntry(new ZipEntry(_entryNames.get(fileToZip)));

                    byte[] bytes = new byte[1024];
                    int length;
                    // read returns -1 at the end; >= 0 also accepts a 0-byte read.
                    while ((length = fis.read(bytes)) >= 0) {
                        zipOut.write(bytes, 0, length);
                    }
                }
            }
        }

        return _createdZipFile = new File(zipName);
    }

    /**
     * Devolve o arquivo zip
     *
     * @return
     */
    public File getZipFile() {
        // null until zipTo has succeeded.
        return _createdZipFile;
    }
}
