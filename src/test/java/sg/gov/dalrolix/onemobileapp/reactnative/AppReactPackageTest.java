/*
 * Signs in against the stub server and reaches the app's native side as JavaScript would. It
 * checks the system of record chosen for two accounts and the leave manager that follows from it.
 * It also finds the QRCodeGenerator module by name in AppReactPackage and checks the CSC card list
 * delivered to an observer of HrpCscCardManager. Each test keeps its AppStart in start so that
 * tearDown closes that server.
 */
package sg.gov.dalrolix.onemobileapp.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import sg.gov.dalrolix.core.ACL.ACLEnum.SYSTEM_OF_RECORDS;
import sg.gov.dalrolix.core.RouteManager;
import sg.gov.dalrolix.core.common.enumeration.StatusEnum;
import sg.gov.dalrolix.core.cscCard.manager.HrpCscCardManager;
import sg.gov.dalrolix.core.cscCard.model.CscCard;
import sg.gov.dalrolix.core.cscCard.model.CscCardBaseResponse;
import sg.gov.dalrolix.core.leave.manager.HRKioskLeaveManager;
import sg.gov.dalrolix.core.leave.manager.HRPLeaveManager;
import sg.gov.dalrolix.core.observe.ObserverObject;
import sg.gov.dalrolix.onemobileapp.reactnative.qrcode.QRCodeGenerator;
import sg.gov.dalrolix.testing.AppStart;

/** What JS reaches through the app's package after signing in: system of record, QR codes, CSC cards. */
@RunWith(RobolectricTestRunner.class)
public class AppReactPackageTest {
    private AppStart start;

    @After
    public void tearDown() {
        start.server.close();
    }

    @Test
    public void systemOfRecordFromJsPicksTheManagers() throws Exception {
        start = AppStart.signIn("hrps.officer@example.gov", "secret").handOver("leave");
        // For this account the RouteManager singleton must report HRPS, and it must hand out the
        // HRP leave manager.
        assertEquals(SYSTEM_OF_RECORDS.HRPS, RouteManager.getInstance().getCurrentSystem());
        assertTrue(RouteManager.getInstance().getLeaveManager() instanceof HRPLeaveManager);
        // The first server is closed here because start is reassigned below, and tearDown only
        // closes the last one.
        start.server.close();

        start = AppStart.signIn("officer@example.gov", "secret").handOver("leave");
        // The other account must switch the same singleton to HRKIOSK and to the matching leave
        // manager.
        assertEquals(SYSTEM_OF_RECORDS.HRKIOSK, RouteManager.getInstance().getCurrentSystem());
        assertTrue(RouteManager.getInstance().getLeaveManager() instanceof HRKioskLeaveManager);
    }

    @Test
    public void qrCodeImageForJsWithAndWithoutPicture() {
        start = AppStart.signIn("officer@example.gov", "secret");
        QRCodeGenerator generator = null;
        // Scans every module the package creates. If none is named QRCodeGenerator, generator
        // stays null and the call below throws, failing the test.
        for (NativeModule module : new AppReactPackage().createNativeModules(start.reactContext)) {
            if (module.getName().equals("QRCodeGenerator")) {
                generator = (QRCodeGenerator) module;
            }
        }
        List<Object> images = new ArrayList<>();
        // Reject adds null, so each call adds exactly one entry whether it resolves or rejects,
        // and the size check relies on that. The first entry must be non-null for toString on the
        // next line.
        generator.generateQRCode("visitor-42", "", new PromiseImpl(args -> images.add(args[0]), args -> images.add(null)));
        // Passes the first image back as the picture argument, so this code is drawn over an
        // image.
        generator.generateQRCode("visitor-42", images.get(0).toString(), new PromiseImpl(args -> images.add(args[0]), args -> images.add(null)));

        assertEquals(2, images.size());
        assertNotNull(images.get(1));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void cscCardsOfTheUserAreListed() {
        start = AppStart.signIn("officer@example.gov", "secret");
        List<ObserverObject> events = new ArrayList<>();
        // INSTANCE is a static singleton, so this observer records every notification it sends
        // while the test runs.
        HrpCscCardManager.INSTANCE.addObserver((o, arg) -> events.add((ObserverObject) arg));
        HrpCscCardManager.INSTANCE.getCscCards();
        // Polls up to 500 idle rounds until the first notification arrives. If none arrives,
        // get(0) below throws.
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            AppStart.idle();
        }
        // Removing the observers keeps this lambda from collecting notifications in later tests
        // that share the singleton.
        HrpCscCardManager.INSTANCE.deleteObservers();

        // The first event must report success. Its first object is the response whose data holds
        // the user's cards, and there are two for this account.
        assertEquals(StatusEnum.STATUS.SUCCESS.getValue(), events.get(0).getStatus());
        List<CscCard> cards = ((CscCardBaseResponse<List<CscCard>>) events.get(0).getObjects()[0]).getData();
        assertEquals(2, cards.size());
    }
}
