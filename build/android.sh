#!/bin/bash
# Android steps of the Maven build, run by exec-maven-plugin.
#   resources: unpack the AARs (classes on the class path, res for aapt), run aapt v1 -> R + resources.ap_
#   kotlin:    kotlinc with the Android Extensions plugin (kotlinx.android.synthetic from the layouts)
set -e
cd "$(dirname "$0")/.."
T=${T:-target}
A=target  # the AARs and tools that Maven copied
FRAMEWORK=${ANDROID_FRAMEWORK:-/usr/share/android-framework-res/framework-res.apk}

resources() {
  rm -rf $T/aar $T/aar-res $T/generated-sources/r
  mkdir -p $T/aar $T/aar-res $T/classes $T/test-libs $T/generated-sources/r
  local packages=com.elnodor.image.nten
  for aar in $A/aars/*.aar; do
    local name; name=$(basename "$aar" .aar)
    [ -e "$A/test-aars/$name.aar" ] && continue
    unzip -q -o "$aar" -d "$T/aar/$name"
    [ -f "$T/aar/$name/classes.jar" ] && unzip -q -o "$T/aar/$name/classes.jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
    for jar in "$T/aar/$name"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true; done
    if [ -d "$T/aar/$name/res" ]; then
      cp -r "$T/aar/$name/res" "$T/aar-res/$name"
      # aapt v1 reads neither <id name=""/> in values nor a format on a re-declared android: attr
      find "$T/aar-res/$name" -path '*values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"( */>|></id>)#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
    fi
    local pkg; pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$T/aar/$name/AndroidManifest.xml" | head -1)
    # androidx.cardview.R ships in src/main/java with pinned ids
    if [ -s "$T/aar/$name/R.txt" ] && [ "$pkg" != androidx.cardview ]; then
      packages="$packages:$pkg"; cp "$T/aar/$name/R.txt" "$T/aar/$pkg.R.txt"
    fi
  done
  for aar in $A/test-aars/*.aar; do
    [ -e "$aar" ] || continue
    local name; name=$(basename "$aar" .aar)
    unzip -q -o "$aar" classes.jar -d "$T/aar/$name"
    unzip -q -o "$T/aar/$name/classes.jar" -d $T/test-libs -x 'META-INF/*' 2>/dev/null || true
  done
  # libraries' layouts use @id/x before the @+id/x that declares it
  mkdir -p $T/aar-ids/values
  { echo '<resources>'
    grep -rhoE '@\+id/[A-Za-z0-9_]+' $T/aar-res | sort -u | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'
    echo '</resources>'; } > $T/aar-ids/values/ids.xml
  local res="-S src/main/res"
  for d in $T/aar-res/*; do res="$res -S $d"; done
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res -S $T/aar-ids \
    -A src/main/assets -I "$FRAMEWORK" --extra-packages "$packages" \
    -J $T/generated-sources/r -F $T/resources.ap_
  # each library's R keeps only the symbols of its R.txt (full copies make javac slow)
  python3 - "$T" <<'PY'
import os, re, sys, glob
t = sys.argv[1]
gen = os.path.join(t, 'generated-sources', 'r')
for txt in glob.glob(os.path.join(t, 'aar', '*.R.txt')):
    pkg = os.path.basename(txt)[:-len('.R.txt')]
    path = os.path.join(gen, *pkg.split('.'), 'R.java')
    if not os.path.exists(path):
        continue
    keep = set()
    for line in open(txt):
        p = line.split()
        if len(p) >= 3:
            keep.add((p[1], p[2]))
    src = open(path).read()
    out, cls = [], None
    for m in re.finditer(r'public static final class (\w+) \{|public static final int(?:\[\])? (\w+)\s*=[^;]*;|\n\s*\}', src):
        if m.group(1):
            if cls: out.append('    }\n')
            cls = m.group(1); out.append('    public static final class %s {\n' % cls)
        elif m.group(2):
            if (cls, m.group(2)) in keep: out.append('        ' + m.group(0) + '\n')
    if cls: out.append('    }\n')
    open(path, 'w').write('package %s;\n\npublic final class R {\n%s}\n' % (pkg, ''.join(out)))
PY
}

kotlin() {
  local cp; cp="$(cat $A/compile-classpath.txt):$T/classes"
  rm -rf $T/kotlin-classes; mkdir -p $T/kotlin-classes
  java -Xmx3g -cp "$A/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -no-stdlib -no-reflect -jvm-target 1.8 -Xskip-metadata-version-check -nowarn \
    -Xnullability-annotations=@android.annotation:ignore \
    -Xplugin=$A/kotlinc/kotlin-android-extensions-1.7.22.jar \
    -P "plugin:org.jetbrains.kotlin.android:package=com.elnodor.image.nten,plugin:org.jetbrains.kotlin.android:variant=main;src/main/res" \
    -cp "$cp" -d $T/kotlin-classes src/main/java stubs $T/generated-sources/r
  cp -r $T/kotlin-classes/. $T/classes/
}

"$@"
