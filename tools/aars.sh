#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to TARGET/aar-files into TARGET/aar/<artifactId>/ and puts its classes
# (classes.jar and libs/*.jar, also kept beside its res/) into TARGET/classes, so that they are on the compile and test class path.
set -euo pipefail
target=$1
# AARs built on the old support library (android.support.*) are rewritten onto androidx first, as Android's build does
jetifier=$(find "$target/jetifier" -name '*.jar' | paste -sd: -)
for aar in "$target"/aar-files/*.aar; do
  case "$(basename "$aar")" in androidx.*) continue ;; esac
  [ -e "$aar.jetified" ] && [ "$aar.jetified" -nt "$aar" ] && continue
  if python3 -c 'import io, sys, zipfile
jar = zipfile.ZipFile(io.BytesIO(zipfile.ZipFile(sys.argv[1]).read("classes.jar")))
sys.exit(0 if any(b"android/support/" in jar.read(n) for n in jar.namelist() if n.endswith(".class")) else 1)' "$aar"; then
    java -cp "$jetifier" "$(dirname "$0")/Jetify.java" "$aar" "$aar.tmp" 2>/dev/null && mv "$aar.tmp" "$aar"
  fi
  touch "$aar.jetified"
done
python3 - "$target" <<'PY'
import io, os, sys, zipfile
target = sys.argv[1]
for name in sorted(os.listdir(f"{target}/aar-files")):
    if not name.endswith(".aar"):
        continue
    art = name[:-4]
    dest = f"{target}/aar/{art}"
    stamp = f"{dest}/.unpacked"
    if os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(f"{target}/aar-files/{name}"):
        continue
    with zipfile.ZipFile(f"{target}/aar-files/{name}") as aar:
        for entry in aar.namelist():
            if entry.startswith("res/") or entry in ("AndroidManifest.xml", "R.txt"):
                aar.extract(entry, dest)
            elif entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                aar.extract(entry, dest)
                with zipfile.ZipFile(io.BytesIO(aar.read(entry))) as jar:
                    for cls in jar.namelist():
                        if not cls.startswith("META-INF/") and not cls.endswith("/"):
                            jar.extract(cls, f"{target}/classes")
    os.makedirs(dest, exist_ok=True)
    open(stamp, "w").close()
PY
