#!/usr/bin/env bash
# Android resource step for a Maven-only build (run by exec-maven-plugin in generate-sources).
#  1. unzips every AAR that Maven resolved (lists written by dependency:build-classpath),
#  2. puts the AARs' classes.jar (+ libs/*.jar) into target/classes (main AARs) or
#     target/test-classes (AARs only on the test class path, e.g. androidx.test:monitor),
#  3. runs Debian's aapt over src/main/res + every AAR's res -> R.java (app + one per library package)
#     and target/android/resources.ap_,
#  4. writes com/android/tools/test_config.properties for Robolectric's binary-resources mode.
# Args: <basedir> <build dir> <R package or "-"> 
set -euo pipefail
BASE=$1; OUT=$2; RPKG=${3:--}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip not found: apt-get install unzip" >&2; exit 1; }

AND=$OUT/android; AARS=$AND/aars
mkdir -p "$AARS" "$OUT/classes" "$OUT/test-classes" "$OUT/generated-sources/r"

split() { tr ':' '\n' < "$1" | grep -E '\.aar$' || true; }
MAIN=$(split "$AND/aars-main.txt")
ALL=$(split "$AND/aars-all.txt")

unpack() {  # $1 = aar path -> prints unpack dir
  local aar=$1 name dir
  name=$(basename "$aar" .aar); dir=$AARS/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    # aapt 1 rejects a format on an android: attr inside declare-styleable
    # ("Attribute "android:alpha" has already been defined"); aapt 2 ignores it: drop it.
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
        -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g'
    fi
    touch "$dir/.done"
  fi
  echo "$dir"
}
classes_into() {  # $1 = unpacked aar dir, $2 = classes output dir
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}

RES_ARGS=(); PKGS=()
pkg_of() { tr '\n' ' ' < "$1" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p'; }
APP_PKG=$(pkg_of "$BASE/src/main/AndroidManifest.xml")
R_PKG=$APP_PKG; [ "$RPKG" != "-" ] && R_PKG=$RPKG
for aar in $MAIN; do
  d=$(unpack "$aar")
  classes_into "$d" "$OUT/classes"
  if [ -d "$d/res" ]; then RES_ARGS+=(-S "$d/res"); fi
  # a library needs its own R class only when it has resources (R.txt not empty)
  if [ -s "$d/R.txt" ]; then
    p=$(pkg_of "$d/AndroidManifest.xml")
    [ -n "$p" ] && [ "$p" != "$R_PKG" ] && PKGS+=("$p")
  fi
done
for aar in $ALL; do
  case " $MAIN " in *" $aar "*) continue;; esac
  d=$(unpack "$aar"); classes_into "$d" "$OUT/test-classes"
done

# aapt 1 knows no res/navigation: stage the app's res, move navigation*/ to xml*/ and
# rewrite @navigation/ references to @xml/; R.navigation is added back to R.java below.
STAGE=$AND/res; NAV=()
rm -rf "$STAGE"; cp -r "$BASE/src/main/res" "$STAGE"
for d in "$STAGE"/navigation*; do
  [ -d "$d" ] || continue
  dest=$STAGE/xml${d##*/navigation}; mkdir -p "$dest"
  for f in "$d"/*; do
    n=$(basename "$f")
    [ -e "$dest/$n" ] && { echo "res/navigation/$n clashes with res/xml/$n" >&2; exit 1; }
    # aapt 1 does not see ids that a nav graph declares further down: make every @id/ a @+id/
    sed -e 's/"@id\//"@+id\//g' "$f" > "$dest/$n"; rm "$f"; NAV+=("${n%.*}")
  done
  rmdir "$d"
done
if [ ${#NAV[@]} -gt 0 ]; then
  grep -rlZ '@navigation/' "$STAGE" | xargs -0 -r sed -i 's/@navigation\//@xml\//g'
fi

ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
CUSTOM=(); [ "$RPKG" != "-" ] && CUSTOM=(--custom-package "$RPKG")
EXTRA=(); [ ${#PKGS[@]} -gt 0 ] && EXTRA=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")")
RGEN=$AND/r-new; rm -rf "$RGEN"; mkdir -p "$RGEN"
AAPT=(aapt package -f --auto-add-overlay --no-version-vectors
  -M "$BASE/src/main/AndroidManifest.xml"
  -I "$FRAMEWORK"
  -S "$STAGE" "${RES_ARGS[@]}" "${ASSETS[@]}"
  -m -J "$RGEN" "${CUSTOM[@]}" "${EXTRA[@]}"
  --output-text-symbols "$AND"
  -F "$AND/resources.ap_")
printf '%q ' "${AAPT[@]}" > "$AND/aapt-command.txt"
if ! "${AAPT[@]}" > "$AND/aapt.log" 2>&1; then
  { echo "aapt failed:"; cat "$AND/aapt-command.txt"; echo; cat "$AND/aapt.log"; } >&2
  exit 1
fi
if [ ${#NAV[@]} -gt 0 ]; then   # give R an R.navigation class again (same ids as R.xml)
  RJ=$RGEN/${R_PKG//.//}/R.java
  { echo "    public static final class navigation {"
    for n in $(printf '%s\n' "${NAV[@]}" | sort -u); do
      id=$(awk -v n="$n" '$1=="int" && $2=="xml" && $3==n {print $4}' "$AND/R.txt")
      echo "        public static final int $n=$id;"
    done
    echo "    }"; } > "$AND/navigation.java.part"
  awk -v part="$AND/navigation.java.part" '{ lines[NR]=$0 } END { last=NR; while (lines[last] !~ /^}/) last--;
      for (i=1;i<last;i++) print lines[i]; while ((getline l < part) > 0) print l; for (i=last;i<=NR;i++) print lines[i] }' "$RJ" > "$RJ.tmp"
  mv "$RJ.tmp" "$RJ"
fi
# copy only the R.java files that changed, so that an unchanged build compiles nothing
RDIR=$OUT/generated-sources/r
(cd "$RGEN" && find . -name '*.java') | while read -r f; do
  if ! cmp -s "$RGEN/$f" "$RDIR/$f"; then mkdir -p "$(dirname "$RDIR/$f")"; cp "$RGEN/$f" "$RDIR/$f"; fi
done
(cd "$RDIR" && find . -name '*.java') | while read -r f; do [ -f "$RGEN/$f" ] || rm -f "$RDIR/$f"; done
rm -rf "$RGEN"

mkdir -p "$OUT/test-classes/com/android/tools"
{
  echo "android_merged_manifest=$BASE/src/main/AndroidManifest.xml"
  echo "android_merged_resources=$BASE/src/main/res"
  echo "android_merged_assets=$BASE/src/main/assets"
  echo "android_resource_apk=$AND/resources.ap_"
  echo "android_custom_package=$APP_PKG"   # NOT the R package: Robolectric resolves relative class names (".App") against it
} > "$OUT/test-classes/com/android/tools/test_config.properties"
