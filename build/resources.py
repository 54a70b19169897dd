#!/usr/bin/env python3
"""The Android half of the build, run by Maven at generate-sources (see pom.xml).

1. Unzips each library AAR's classes.jar (target/aars) into target/classes and each test AAR's
   (target/test-aars) into target/test-classes.
2. Copies each AAR's res/ into target/aar-res, rewritten where Debian's aapt (aapt1) can't read
   aapt2-era XML, keeping its meaning.
3. Links src/main/res with the libraries' res against Debian's framework-res.apk: the app's R
   (com.obvoza.security.fox.R, nested classes non-final), R.txt, and target/resources.ap_, the
   resource package Robolectric loads.
4. Writes a small R for each library package whose nested classes extend the app's, so that the
   libraries find their ids at run time.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
APP = "com.obvoza.security.fox"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
GEN = os.path.join(T, "generated-sources", "r")


def newer(src, stamp):
    return not os.path.exists(stamp) or os.path.getmtime(src) > os.path.getmtime(stamp)


def unzip_classes(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for n in z.namelist():
            if n.endswith("/") or n == "module-info.class" or n.endswith("/module-info.class") \
                    or n.startswith("META-INF/versions/") or n == "META-INF/MANIFEST.MF":
                continue
            out = os.path.join(dest, n)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, "wb") as f:
                f.write(z.read(n))


def explode(aar_dir, classes_dir, work):
    libs = []
    if not os.path.isdir(aar_dir):
        return libs
    for name in sorted(os.listdir(aar_dir)):
        if not name.endswith(".aar"):
            continue
        aar = os.path.join(aar_dir, name)
        d = os.path.join(work, name[:-4])
        stamp = os.path.join(d, ".done")
        if newer(aar, stamp) or not os.path.exists(os.path.join(classes_dir, ".aars")):
            shutil.rmtree(d, ignore_errors=True)
            os.makedirs(d)
            with zipfile.ZipFile(aar) as z:
                z.extractall(d)
            for jar in [os.path.join(d, "classes.jar")] + [os.path.join(d, "libs", j) for j in
                                                           (os.listdir(os.path.join(d, "libs")) if os.path.isdir(os.path.join(d, "libs")) else [])]:
                if os.path.exists(jar) and jar.endswith(".jar"):
                    unzip_classes(jar, classes_dir)
            open(stamp, "w").close()
        libs.append(d)
    os.makedirs(classes_dir, exist_ok=True)
    open(os.path.join(classes_dir, ".aars"), "w").close()
    return libs


QUAL_API = re.compile(r"-v(\d+)$")


def inline_macros(text, macros):
    for _ in range(3):
        text = re.sub(r"@macro/(\w+)", lambda m: macros.get(m.group(1), m.group(0)), text)
    return text


def fix_values(text):
    text = re.sub(r"<id\s+name=", '<item type="id" name=', text)
    text = re.sub(r'\s*<macro\s+name="[^"]+"\s*>[^<]*</macro>', "", text)
    # percent dimens
    text = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*([0-9.]+%)\s*</dimen>',
                  r'<item type="dimen" name="\1" format="fraction">\2</item>', text)
    # format= on <attr name="android:..."> and repeated attrs inside one styleable
    text = re.sub(r'<attr\b[^>]*name="android:[^"]*"[^>]*>',
                  lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), text)

    def dedupe(m):
        seen = set()

        def one(a):
            n = a.group(1)
            if n in seen:
                return ""
            seen.add(n)
            return a.group(0)
        body = re.sub(r'\s*<attr\s+name="([^"]+)"[^>]*?(?:/>|>.*?</attr>)', one, m.group(2), flags=re.S)
        return m.group(1) + body + m.group(3)
    text = re.sub(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', dedupe, text, flags=re.S)
    text = re.sub(r'\s*<item\s+name="android:lStar"[^>]*>[^<]*</item>', "", text)
    text = re.sub(r"\s*<attr\s+name=\"android:lStar\"\s*/>", "", text)
    return text


def copy_res(lib, dest):
    src = os.path.join(lib, "res")
    if not os.path.isdir(src) or not os.listdir(src):
        return None
    if os.path.exists(dest + ".done") and not newer(os.path.join(lib, ".done"), dest + ".done"):
        return dest
    shutil.rmtree(dest, ignore_errors=True)
    macros = {}
    for folder in os.listdir(src):
        if folder.startswith("values"):
            for f in os.listdir(os.path.join(src, folder)):
                if f.endswith(".xml"):
                    for k, v in re.findall(r'<macro\s+name="([^"]+)"\s*>([^<]*)</macro>',
                                           open(os.path.join(src, folder, f), encoding="utf-8").read()):
                        macros[k] = v.strip()
    for folder in os.listdir(src):
        m = QUAL_API.search(folder)
        if m and int(m.group(1)) >= 30 and not folder.startswith("layout"):
            continue
        for f in os.listdir(os.path.join(src, folder)):
            if m and int(m.group(1)) >= 30 and os.path.exists(os.path.join(src, folder[:m.start()], f)):
                continue
            p = os.path.join(src, folder, f)
            out = os.path.join(dest, folder, f)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if f.endswith(".xml"):
                text = inline_macros(open(p, encoding="utf-8").read(), macros)
                if folder.startswith("values"):
                    text = fix_values(text)
                else:
                    text = re.sub(r'"@id/', '"@+id/', text)
                    text = re.sub(r'\s*android:lStar="[^"]*"', "", text)
                open(out, "w", encoding="utf-8").write(text)
            else:
                shutil.copyfile(p, out)
    open(dest + ".done", "w").close()
    return dest


def package_of(lib):
    m = os.path.join(lib, "AndroidManifest.xml")
    if not os.path.exists(m):
        return None
    found = re.search(r'package="([^"]+)"', open(m, encoding="utf-8", errors="replace").read())
    return found.group(1) if found else None


def main():
    libs = explode(os.path.join(T, "aars"), os.path.join(T, "classes"), os.path.join(T, "aar-x"))
    explode(os.path.join(T, "test-aars"), os.path.join(T, "test-classes"), os.path.join(T, "test-aar-x"))

    res_dirs = []
    for lib in libs:
        r = copy_res(lib, os.path.join(T, "aar-res", os.path.basename(lib)))
        if r:
            res_dirs.append(r)
    os.makedirs(GEN, exist_ok=True)
    symbols = os.path.join(T, "r-symbols")
    os.makedirs(symbols, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"),
           "-I", FRAMEWORK, "-J", GEN, "--output-text-symbols", symbols,
           "-F", os.path.join(T, "resources.ap_")]
    main_res = os.path.join(ROOT, "src/main/res")
    if os.path.isdir(main_res):
        cmd += ["-S", main_res]
    for r in res_dirs:
        cmd += ["-S", r]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    p = subprocess.run(cmd, capture_output=True, text=True)
    if p.returncode != 0:
        sys.stderr.write(p.stdout + p.stderr)
        sys.exit(p.returncode)

    rjava = os.path.join(GEN, *APP.split("."), "R.java")
    src = open(rjava, encoding="utf-8").read()
    src = src.replace("public static final class", "public static class")
    open(rjava, "w", encoding="utf-8").write(src)

    # the app's symbols, by type
    have = {}
    for t, body in re.findall(r"public static class (\w+) \{(.*?)\n    \}", src, flags=re.S):
        have[t] = set(re.findall(r"public static final int(?:\[\])? (\w+)", body))

    by_pkg = {}
    for lib in libs:
        pkg = package_of(lib)
        rtxt = os.path.join(lib, "R.txt")
        if not pkg or pkg == APP or not os.path.exists(rtxt):
            continue
        types = by_pkg.setdefault(pkg, {})
        for line in open(rtxt, encoding="utf-8"):
            parts = line.split(None, 3)
            if len(parts) >= 3:
                types.setdefault(parts[1], {})[parts[2]] = parts[0]
    for pkg, types in by_pkg.items():
        out = ["package %s;\n" % pkg, "/** Written by build/resources.py: the library's ids are the app's. */",
               "public final class R {"]
        for t, names in sorted(types.items()):
            base = " extends %s.R.%s" % (APP, t) if t in have else ""
            out.append("  public static class %s%s {" % (t, base))
            for name, kind in names.items():
                if name in have.get(t, ()):
                    continue
                if kind == "int[]":
                    out.append("    public static final int[] %s = {};" % name)
                    continue
                value = "0"
                if t == "styleable" and "_android_" in name:
                    cand = name.replace("_android_", "_", 1)
                    if cand in have.get(t, ()):
                        value = "%s.R.styleable.%s" % (APP, cand)
                out.append("    public static final int %s = %s;" % (name, value))
            out.append("  }")
        out.append("}\n")
        d = os.path.join(GEN, *pkg.split("."))
        os.makedirs(d, exist_ok=True)
        text = "\n".join(out)
        f = os.path.join(d, "R.java")
        if not os.path.exists(f) or open(f, encoding="utf-8").read() != text:
            open(f, "w", encoding="utf-8").write(text)

if __name__ == "__main__":
    main()
