package s.lib;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

/**
 *
 * Classe para auxiliar a manipula誽o de recursos.
 * Estes recursos deve estar localizados dentro do pr嶽rio classpath da aplica誽o.
 * Esta funcionalidade foi segregada na forma de classe para integralizar a manipula誽o do mesmo.
 *
 * Esta classe tamb乶 auxilia na instala誽o do recurso original na forma de arquivo externo.
 *
 */
public class TResource implements TFile {

    /**
     * Installs only when the target file is missing or overwrite_ is set. The path is assigned
     * directly, bypassing setLocation's normalization, so it is used with the class loader exactly
     * as given. Failures are logged, not rethrown.
     */
    public static void install(String fileInsideProject, String dataconfig_, boolean overwrite_, int i) {
        File resource = new File(fileInsideProject);
        File installation = new File(dataconfig_ + "/" + resource.getName());
        if (!installation.exists() || overwrite_) {
            TResource rs = new TResource(resource.getName());
            try {
                rs._locationInsideProject = fileInsideProject;
                rs.install(dataconfig_);
            } catch (IOException ex) {
                Logger.getLogger(TResource.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Caminho do arquivo dentro do projeto (classpath)
     */
    private String _locationInsideProject;

    /**
     * Nome do arquivo. Auxilia ent渥 na destina誽o do arquivo
     */
    private final String _fileName;

    /**
     * Destina誽o do arquivo. Todas as fun嚊es dever蟯 colocar o arquivo original { {@link #_fileName} } nesta localiza誽o
     */
    private String _destination = "";

    /**
     * Refer麩cia do arquivo f喜ico instalado
     */
    private File _installedFile;

    /**
     * Construtor principal da classe
     *
     * @param fileName_ - nome do arquivo aponta para nome de um arquivo dentro do pr嶽rio projeto (classpath)
     */
    public TResource(String fileName_) {
        _fileName = fileName_;
        // "/" normalizes to just the file name at the classpath root: "/" becomes "///name", then
        // "/name", then "name".
        setLocation("/");
    }

    /**
     * Determina o caminho interno no projeto aonde este arquivo foi estagiado <br>
     * Este caminho tem que ser determinado atrav乶 da forma "src/pacotes/do/projeto"<br>
     * A leitura deste arquivo N츒 leva em conta cases sensitives<br>
     * Este comando n蟯 afeta caso o caminho seja feito no formato ".projeto.src.pacote.f嫘ica"<br>
     * <br>
     * Diret嶽ios reservados como:<br><ul>
     * <li>"resources"
     * <li>"tmp"
     * </ul><br>
     * devem ser colocados no projeto como "src/resources" e "src/tmp" respectivamente
     *
     * @param locationInsideProject_ -
     * @return
     */
    public final TResource setLocation(String locationInsideProject_) {
        // Example with file "a.png": "src/resources/" loses "src/" to give "resources/", loses the
        // trailing slash to give "resources", becomes "/resources/a.png", and ends as
        // "resources/a.png". Dots are replaced before the file name is appended, so dots survive
        // only in the file name.
        _locationInsideProject = locationInsideProject_;
        // TRANSFORMA "SRC/" - "src/" para o modelo de inicio do procesimanto
        if (_locationInsideProject.toLowerCase().startsWith("src/")) {
            _locationInsideProject = _locationInsideProject.substring(4);
        }
        // REMOVE BARRAS NO FIM DO DIRETRIO - do tipo "'src//'" - "'src/'" - em todos os casos o fim do diret嶽io deve ser "'src'"
        while (_locationInsideProject.toLowerCase().endsWith("/") && _locationInsideProject.length() > 1) {
            _locationInsideProject = _locationInsideProject.substring(0, _locationInsideProject.length() - 1);
        }
        // transforma '.' - '/'
        _locationInsideProject = "/" + _locationInsideProject.replace(".", "/") + "/" + _fileName;
        // CORRIGE  PATH COMO "src///resource/nomeArquivo" para "src/resource/nomeArquivo"
        while (_locationInsideProject.contains("//")) {
            _locationInsideProject = _locationInsideProject.replace("//", "/");
        }
        // Class loader resource names take no leading slash; with one, the resource would not be
        // found.
        while (_locationInsideProject.startsWith("/")) {
            _locationInsideProject = _locationInsideProject.substring(1);
        }
        return this;
    }

    /**
     * Procura o local do file com base na localiza誽o das classes
     * Diferentemente do comando setLocation n蟯 checa a localiza誽o.
     *
     * @param aClass
     */
    public void setLocation(Class aClass) {
        // Turns the package into a path with a trailing slash: class s.lib.TResource with file
        // "x.png" gives "s/lib/x.png".
        _locationInsideProject = aClass.getName().replace(aClass.getSimpleName(), "").replace(".", "/") + _fileName;
    }

    /**
     * Procedimento para instalar o arquivo embutido no jar no local determinado
     *
     * @param resourceDestinationLocal
     * @throws java.io.IOException
     */
    public void install(String resourceDestinationLocal) throws IOException {
        // An empty argument keeps the current destination, which is initially "", the working
        // directory.
        if (resourceDestinationLocal.length() > 0) {
            _destination = resourceDestinationLocal;
            // The slash lets _destination + _fileName form a path.
            if (!_destination.endsWith("/")) {
                _destination += "/";
            }
        }
        install();
    }

    /**
     * Procedimento para instalar o arquivo embutido no jar no local atualmente determinado
     *
     * @throws java.io.IOException
     */
    public void install() throws IOException {
        try {
            InputStream resourceAsStream = getResourceAsStream();
            // A missing resource writes nothing and leaves _installedFile unchanged.
            if (resourceAsStream != null) {
                _installedFile = new File(_destination + _fileName);
                inputStreamToFile(resourceAsStream, getInstalledFile());
            }
        } catch (Throwable ex) {
            // Clears the reference so getInstalledFile does not point at a file whose copy failed.
            _installedFile = null;
            throw ex;
        }
    }

    /**
     * @return the _installedFile
     */
    public File getInstalledFile() {
        return _installedFile;
    }

    /**
     * Procedimento para retornar o arquivo em forma de InputStream.
     *
     * @return InputStream do arquivo
     *
     * @see #_fileName 
     * @see ClassLoader#getResourceAsStream(String)
     */
    public InputStream getResourceAsStream() {
        return getClass().getClassLoader().getResourceAsStream(_locationInsideProject);
    }
    
    public URL getResourceUrl() {
        return getClass().getClassLoader().getResource(_locationInsideProject);
    }
    
    

    /**
     * Retorna um Icon se esta imagem existir no classpath escolhido
     *
     * @return um ImageIcon do arquivo
     */
    public ImageIcon toImageIcon() {
        return new ImageIcon(getResourceUrl());
    }

    /**
     * Retorna um Image se esta imagem existir no classpath escolhido
     *
     * @return um Image do arquivo
     */
    public Image toImage() {
        return Toolkit.getDefaultToolkit().getImage(getResourceUrl());
    }

    public boolean exists() {
        // Checks the installed copy at the destination, not the classpath resource.
        File file = new File(_destination + _fileName);
        return file.exists();
    }

    public String getName() {
        return _fileName;
    }

}
