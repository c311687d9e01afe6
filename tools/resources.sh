#!/usr/bin/env bash
# Packages the app's resources (src/main/res, src/main/AndroidManifest.xml) with the res/ of the
# AAR libraries that the build unpacked into <target>/aar, through Debian's aapt 1, and writes:
#   <target>/generated-sources/r/...R.java   R for fpt.vnexpress.core and for every library package
#   <target>/resources.apk                   the packaged resource table, read by Robolectric
#   <target>/test-classes/com/android/tools/test_config.properties
# aapt 1 (Android 10) refuses some forms newer libraries use, so it reads a mended copy of each
# library's res/ (<target>/res-libs): <id> tags become <item type="id">, <macro>s are replaced by
# their values, android:lStar and other attributes Android 10 lacks are dropped (in a styleable they
# become a local attr android_<name>, so the libraries' R field stays), attributes named
# twice in one styleable are named once, and the ids the libraries' files declare with @+id are
# declared in one values file, as aapt 1 wants an id declared before a file refers to it.
# Usage: bash tools/resources.sh <target dir>     (run from anywhere; fails when aapt fails)
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$(mkdir -p "${1:-$base/target}" && cd "${1:-$base/target}" && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "resources.sh: aapt missing (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$framework" ] || { echo "resources.sh: $framework missing (apt-get install android-framework-res)" >&2; exit 1; }

# one run at a time per target (helpers and the build may start it together)
exec 9>"$target/.resources.lock"
flock 9
rm -rf "$target/res-libs" "$target/generated-sources/r"
mkdir -p "$target/res-libs" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

# Mend the libraries' res/ and list the -S folders and the packages to write R for.
python3 - "$target" "$framework" <<'EOF'
import os, re, sys, shutil, zipfile, subprocess
target, framework = sys.argv[1], sys.argv[2]
aar, out = os.path.join(target, 'aar'), os.path.join(target, 'res-libs')

# attributes Android 10's framework holds (public android:attr names)
dump = subprocess.run(['aapt', 'dump', 'resources', framework], capture_output=True, text=True).stdout
framework_attrs = set(re.findall(r'spec resource 0x0101\w+ android:attr/(\w+)', dump))

libs = []
for root, dirs, files in os.walk(aar):
    if 'AndroidManifest.xml' in files:
        pkg = re.search(r'package="([^"]+)"', open(os.path.join(root, 'AndroidManifest.xml'), encoding='utf-8').read()).group(1)
        libs.append((root, pkg))
        dirs[:] = []
libs.sort()

def has_entries(p):
    return os.path.isfile(p) and os.path.getsize(p) > 0

macro_re = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
android_attr_re = re.compile(r'android:(\w+)')
ids, packages, dirs, local_attrs = set(), [], [], set()
for root, pkg in libs:
    res = os.path.join(root, 'res')
    has_res = os.path.isdir(res) and any(fs for _, _, fs in os.walk(res))
    # R for each library whose classes read their own R
    jars = [os.path.join(r, f) for r, _, fs in os.walk(root) for f in fs if f.endswith('.jar')]
    needle = (pkg.replace('.', '/') + '/R$').encode()
    def reads_r(jar):
        with zipfile.ZipFile(jar) as z:
            return any(needle in z.read(n) for n in z.namelist() if n.endswith('.class'))
    if (has_res or has_entries(os.path.join(root, 'R.txt'))) and any(reads_r(j) for j in jars):
        if pkg not in packages and pkg != 'fpt.vnexpress.core':
            packages.append(pkg)
    if not has_res:
        continue
    dest = os.path.join(out, os.path.relpath(root, aar).replace(os.sep, '_'))
    # macros first: their values replace every @macro/ reference of the library
    macros = {}
    for d in os.listdir(res):
        if d.startswith('values'):
            for f in os.listdir(os.path.join(res, d)):
                for m in macro_re.finditer(open(os.path.join(res, d, f), encoding='utf-8').read()):
                    macros[m.group(1)] = m.group(2).strip()
    for d in sorted(os.listdir(res)):
        # qualifiers above Android 10 name attributes its framework does not hold: left out
        v = re.search(r'-v(\d+)(?:-|$)', d)
        if v and int(v.group(1)) > 29:
            continue
        os.makedirs(os.path.join(dest, d), exist_ok=True)
        for f in os.listdir(os.path.join(res, d)):
            src, dst = os.path.join(res, d, f), os.path.join(dest, d, f)
            if not f.endswith('.xml'):
                shutil.copyfile(src, dst)
                continue
            text = open(src, encoding='utf-8').read()
            text = macro_re.sub('', text)
            for _ in range(3):
                text = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], text)
            # a percentage in <dimen> is a fraction to aapt 1
            text = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*([-\d.]+%p?)\s*</dimen>',
                          r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
            # <id name="x"/> -> <item name="x" type="id"/>
            text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', text)
            # attributes Android 10 lacks: drop the styleable entry, the item, the XML attribute
            def known(name):
                return name in framework_attrs
            # (a styleable keeps such an entry under a local attr android_<name>, so the library's
            # R.styleable.<Styleable>_android_<name> field exists; the value then comes from its fallback)
            def styleable_attr(m):
                if known(m.group(1)):
                    return re.sub(r'\s+format="[^"]*"', '', m.group(0))
                local_attrs.add('android_' + m.group(1))
                return re.sub(r'\s+format="[^"]*"', '', m.group(0)).replace('android:', 'android_')
            text = re.sub(r'\s*<attr\b[^>]*?name="android:(\w+)"[^>]*/>', styleable_attr, text)
            text = re.sub(r'\s*<item\s+name="android:(\w+)"[^>]*>.*?</item>',
                          lambda m: m.group(0) if known(m.group(1)) else '', text, flags=re.S)
            text = re.sub(r'\s+android:(\w+)="[^"]*"',
                          lambda m: m.group(0) if known(m.group(1)) else '', text)
            # one styleable names an attribute once
            def dedupe(m):
                seen = set()
                def once(a):
                    n = re.search(r'name="([^"]+)"', a.group(0)).group(1)
                    if n in seen:
                        return ''
                    seen.add(n)
                    return a.group(0)
                return re.sub(r'\s*<attr\b[^>]*/>', once, m.group(0))
            text = re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, text, flags=re.S)
            if not d.startswith('values'):
                ids.update(re.findall(r'@\+id/([\w.]+)', text))
            open(dst, 'w', encoding='utf-8').write(text)
    dirs.append(dest)

os.makedirs(os.path.join(out, 'zz-ids', 'values'), exist_ok=True)
with open(os.path.join(out, 'zz-ids', 'values', 'ids.xml'), 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for i in sorted(ids):
        f.write('    <item name="%s" type="id"/>\n' % i)
    for a in sorted(local_attrs):
        f.write('    <attr name="%s" format="float|integer|boolean|color|dimension|reference|string"/>\n' % a)
    f.write('</resources>\n')
dirs.append(os.path.join(out, 'zz-ids'))
open(os.path.join(out, 'dirs.txt'), 'w').write('\n'.join(dirs) + '\n')
open(os.path.join(out, 'packages.txt'), 'w').write(':'.join(packages) + '\n')
EOF

args=(package -f -m --auto-add-overlay --no-version-vectors
      -M "$base/src/main/AndroidManifest.xml" -I "$framework"
      -S "$base/src/main/res")
while read -r d; do args+=(-S "$d"); done < "$target/res-libs/dirs.txt"
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
args+=(--extra-packages "$(cat "$target/res-libs/packages.txt")"
       -J "$target/generated-sources/r" -F "$target/resources.apk")
if ! aapt "${args[@]}" > "$target/aapt.log" 2>&1; then
    grep -v ': warning:\|^    \|^\s*$' "$target/aapt.log" | head -60 >&2 || true
    echo "resources.sh: aapt failed (full output in $target/aapt.log)" >&2
    exit 1
fi

# the generated R files carry a comment per styleable entry: dropped, they only slow javac down
find "$target/generated-sources/r" -name R.java -exec sed -i -e '/^ *\/\*\*/,/\*\//d' {} +

# Robolectric reads the packaged resources (the merged manifest is the app's own)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOP
android_resource_apk=$target/resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=fpt.vnexpress.core
EOP
echo "resources: packaged $(wc -l < "$target/res-libs/dirs.txt") library res folders into $target/resources.apk"
