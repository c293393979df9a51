// Build step at generate-sources (see pom.xml): unpacks every AAR dependency under target/aar/, puts its classes.jar
// on the compile and test classpaths, links the app's and the libraries' resources with Debian's aapt (R.java for
// the app and every library package, and the resource package that Robolectric reads), and adds the source roots.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile
import javax.xml.parsers.DocumentBuilderFactory

def base = project.basedir
def target = new File(project.build.directory)
def aarRoot = new File(target, 'aar')
def handler = new DefaultArtifactHandler('jar')
handler.addedToClasspath = true

def unzip = { File zip, File dir ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            def out = new File(dir, e.name)
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            out.withOutputStream { it << z.getInputStream(e) }
        }
    }
}

// aapt v1 rejects some aapt2-only forms found in library resources.
def fixRes = { File res ->
    res.listFiles()?.each { d ->
        def m = (d.name =~ /-v(\d+)/)
        if (m.find() && (m.group(1) as int) >= 30) { d.deleteDir(); return }
        d.listFiles()?.findAll { it.name.endsWith('.xml') }?.each { f ->
            def t = f.getText('UTF-8'), o = t
            if (d.name.startsWith('values')) {
                t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                t = t.replaceAll(/(<attr name="android:[^"]+")\s+format="[^"]*"/, '$1')
                t = t.replaceAll(/<attr format="[^"]*"\s+(name="android:)/, '<attr $1')
                t = t.replaceAll(/<dimen name="([^"]+)">([^<]*%)<\/dimen>/, '<item type="dimen" format="fraction" name="$1">$2</item>')
            } else if (d.name.startsWith('layout') || d.name.startsWith('menu') || d.name.startsWith('xml')) {
                t = t.replace('"@id/', '"@+id/')
            }
            if (t != o) f.write(t, 'UTF-8')
        }
    }
}

def resDirs = []
def packages = [] as LinkedHashSet
def aars = project.artifacts.findAll { it.type == 'aar' }
// Material first: it overrides some of the resources of the libraries it builds on.
aars = aars.findAll { it.artifactId == 'material' } + aars.findAll { it.artifactId != 'material' }
aars.each { a ->
    def dir = new File(aarRoot, "${a.groupId}-${a.artifactId}-${a.version}")
    def src = a.file
    if (!new File(dir, 'AndroidManifest.xml').exists()) {
        unzip(src, dir)
        def res = new File(dir, 'res')
        if (res.exists()) fixRes(res)
    }
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) {
        new java.util.zip.ZipOutputStream(new FileOutputStream(classes)).close()
    }
    a.file = classes
    a.artifactHandler = handler
    def res = new File(dir, 'res')
    if (res.exists() && res.list().length > 0) resDirs << res
    def doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(dir, 'AndroidManifest.xml'))
    packages << doc.documentElement.getAttribute('package')
}
packages.remove('com.ixlatix.nokepro')

def rDir = new File(target, 'generated-sources/r')
rDir.mkdirs()
def apk = new File(target, 'nokepro.ap_')
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', manifest.path, '-I', project.properties['framework.res'], '-J', rDir.path, '-F', apk.path,
           '-S', new File(base, 'src/main/res').path]
resDirs.each { cmd += ['-S', it.path] }
def assets = new File(base, 'src/main/assets')
if (assets.exists()) cmd += ['-A', assets.path]
cmd += ['--extra-packages', packages.join(':')]
def proc = cmd.execute()
def out = new StringBuffer(), err = new StringBuffer()
proc.waitForProcessOutput(out, err)
if (proc.exitValue() != 0) {
    throw new RuntimeException("aapt failed:\n" + err + out)
}

def config = new File(target, 'test-config/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_merged_manifest=${manifest.absolutePath}\nandroid_resource_apk=${apk.absolutePath}\n" +
        "android_custom_package=com.ixlatix.nokepro\n"

project.addCompileSourceRoot(rDir.path)
['nokemobilelibrary', 'kprogresshud', 'anko'].each { project.addCompileSourceRoot(new File(base, "stubs/$it").path) }
project.addTestCompileSourceRoot(new File(base, 'stubs/server').path)
