#!/usr/bin/env bash
# Does the Android steps that Maven has no plugin for. Run by maven-antrun-plugin in the
# generate-sources phase, after maven-dependency-plugin copied every AAR into target/aars/<scope>/.
#
#  0. jetifies the AARs listed in JETIFY_AARS (built against the old support library, as
#     Gradle's android.enableJetifier would) with Jetifier, whose class path maven-antrun
#     passes in JETIFIER_CLASSPATH;
#  1. unzips each AAR; its classes.jar (and libs/*.jar) go into target/classes, or into
#     target/test-classes for test-scope AARs, so javac and Robolectric see them;
#  2. rewrites <id name="x"/> to <item type="id" name="x"/> in AAR values, and drops the format
#     of framework attributes named in a declare-styleable (<attr format="float"
#     name="android:alpha"/>, constraintlayout 2.x): Debian's aapt rejects both;
#  3. one aapt call compiles src/main/res with every main AAR's res against the API-29
#     framework-res.apk, writes R.java for the app and every library package into
#     target/generated-sources/r and the resource APK target/resources.ap_;
#  4. drops the nested drawable and font classes from com/velrimex/app/widget/R.java
#     (src/main/java holds top-level classes com.velrimex.app.widget.R$drawable and R$font);
#  5. writes com/android/tools/test_config.properties into target/test-classes for Robolectric.
#
# Needs: apt-get install aapt android-framework-res
set -euo pipefail

BASE=$(cd "$(dirname "$0")/.." && pwd)
cd "$BASE"

APP_PACKAGE=dorvidor.app.pureweather
# library packages of the project itself that need their own R class
OWN_LIBRARY_PACKAGES=(com.velrimex.app.widget com.velrimex.app.core)
# AARs (file names without version) whose classes still name android.support.* types
JETIFY_AARS=(refresh-layout-kernel refresh-header-material)
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml

TARGET=$BASE/target
AARS=$TARGET/aars
EXPLODED=$TARGET/aars-exploded
JETIFIED=$TARGET/aars-jetified
GEN_R=$TARGET/generated-sources/r
RES_APK=$TARGET/resources.ap_

die() { echo "prepare-android: $*" >&2; exit 1; }

command -v aapt >/dev/null || die "aapt not found (apt-get install aapt android-framework-res)"
command -v unzip >/dev/null || die "unzip not found (apt-get install unzip)"
[ -f "$FRAMEWORK_RES" ] || die "$FRAMEWORK_RES not found (apt-get install android-framework-res)"
[ -f "$MANIFEST" ] || die "$MANIFEST not found"
[ -d "$AARS" ] || die "$AARS not found (maven-dependency-plugin copy-dependencies runs first)"

rm -rf "$EXPLODED" "$GEN_R" "$JETIFIED"
mkdir -p "$EXPLODED" "$GEN_R" "$JETIFIED" "$TARGET/classes" "$TARGET/test-classes"

# Jetifier's own rules map android.support.* to androidx.* in classes, res and manifest
jetify() {
  [ -n "${JETIFIER_CLASSPATH:-}" ] || die "JETIFIER_CLASSPATH not set (run through Maven)"
  local launcher=$JETIFIED/Jetify.java
  cat > "$launcher" <<'JAVA'
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import java.io.File;
import java.util.Collections;

public class Jetify {
    public static void main(String[] args) {
        Processor processor = Processor.Companion.createProcessor4(
                ConfigParser.INSTANCE.loadDefaultConfig(),
                false,  // reversedMode
                false,  // rewritingSupportLib
                true,   // useFallbackIfTypeIsMissing
                false,  // allowAmbiguousPackages
                false,  // stripSignatures
                null,   // dataBindingVersion
                TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        processor.transform2(Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))), true, false);
    }
}
JAVA
  java -cp "$JETIFIER_CLASSPATH" "$launcher" "$1" "$2"
}

res_args=()
packages=()

# unzip a jar's classes into a class directory
unjar() { unzip -q -o "$1" -d "$2"; }

shopt -s nullglob
for aar in "$AARS"/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  name=$(basename "$aar" .aar)
  dir=$EXPLODED/$scope/$name
  for j in "${JETIFY_AARS[@]}"; do
    if [[ "$name" == "$j"-[0-9]* ]]; then
      jetify "$aar" "$JETIFIED/$name.aar"
      aar=$JETIFIED/$name.aar
    fi
  done
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"

  if [ "$scope" = test ]; then classes=$TARGET/test-classes; else classes=$TARGET/classes; fi
  if [ -f "$dir/classes.jar" ]; then unjar "$dir/classes.jar" "$classes"; fi
  for jar in "$dir"/libs/*.jar; do unjar "$jar" "$classes"; done

  # test-only AARs add classes only; the app's resource table holds main resources
  if [ "$scope" = test ]; then continue; fi

  if [ -d "$dir/res" ]; then
    for values in "$dir"/res/values*/*.xml; do
      sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        "$values"
    done
    res_args+=(-S "$dir/res")
  fi
  if [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(sed -n -E 's/.*[[:space:]]package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -n "$pkg" ]; then packages+=("$pkg"); fi
  fi
done
shopt -u nullglob

packages+=("${OWN_LIBRARY_PACKAGES[@]}")
extra=$(printf '%s\n' "${packages[@]}" | grep -vx "$APP_PACKAGE" | sort -u | paste -sd: -)

app_res_args=()
if [ -d "$BASE/src/main/res" ]; then app_res_args=(-S "$BASE/src/main/res"); fi
asset_args=()
if [ -d "$BASE/src/main/assets" ]; then asset_args=(-A "$BASE/src/main/assets"); fi

aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  "${app_res_args[@]}" "${res_args[@]}" \
  "${asset_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN_R" \
  -F "$RES_APK" \
  --extra-packages "$extra"

# javac refuses two classes with one binary name: src/main/java already has
# com.velrimex.app.widget.R$drawable and R$font as top-level classes.
widget_r=$GEN_R/com/velrimex/app/widget/R.java
if [ -f "$widget_r" ]; then
  awk '
    /^    public static final class (drawable|font) \{/ { skip = 1; next }
    skip && /^    }/ { skip = 0; next }
    !skip { print }
  ' "$widget_r" > "$widget_r.tmp"
  mv "$widget_r.tmp" "$widget_r"
fi

# Robolectric finds the app's resources and manifest through this file on the test class path
config=$TARGET/test-classes/com/android/tools/test_config.properties
mkdir -p "$(dirname "$config")"
{
  echo "android_resource_apk=$RES_APK"
  echo "android_merged_manifest=$MANIFEST"
  echo "android_custom_package=$APP_PACKAGE"
  if [ -d "$BASE/src/main/assets" ]; then echo "android_merged_assets=$BASE/src/main/assets"; fi
} > "$config"

echo "prepare-android: $(( ${#res_args[@]} / 2 )) AAR res dirs; R for $APP_PACKAGE and $(echo "$extra" | tr ':' '\n' | wc -l) library packages"
